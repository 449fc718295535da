/*
 * Response to adding a progress entry, with one TaskProgressInfo payload read by casting getBo.
 */
package cn.com.talletia.ztetask.entity.response;

import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;

public class TaskProgressAddResponse<T extends TaskProgressInfo> extends TaskHttpBaseResponse<T> {
	public TaskProgressInfo getTaskProgressInfo() {
		return (TaskProgressInfo) getBo();
	}

}
