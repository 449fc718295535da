/*
 * Response for task acceptance whose payload is a single TaskProgressInfo, returned by
 * getTaskProgressInfo through a cast of getBo.
 */
package cn.com.talletia.ztetask.entity.response;

import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;

public class TaskAcceptanceResponse<T extends TaskProgressInfo> extends TaskHttpBaseResponse<T> {
	public TaskProgressInfo getTaskProgressInfo() {
		return (TaskProgressInfo) getBo();
	}

}
