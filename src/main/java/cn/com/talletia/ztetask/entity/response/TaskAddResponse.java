/*
 * Response for adding a task, whose TaskDetailInfo payload is read by casting getBo.
 */
package cn.com.talletia.ztetask.entity.response;

import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;

public class TaskAddResponse<T extends TaskDetailInfo> extends TaskHttpBaseResponse<T> {

	public TaskDetailInfo getTaskDetailInfo() {
		return (TaskDetailInfo) getBo();
	}

}
