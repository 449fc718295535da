/*
 * Response to a progress reply whose payload, a single TaskProgressInfo, is read by casting getBo.
 */
package cn.com.talletia.ztetask.entity.response;

import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;

public class TaskProgressReplyResponse<T extends TaskProgressInfo> extends TaskHttpBaseResponse<T> {
	public TaskProgressInfo getTaskProgressInfo() {
		return (TaskProgressInfo) getBo();
	}

}
