/*
 * Task detail response whose single TaskDetailInfo payload is read by casting getBo.
 */
package cn.com.talletia.ztetask.entity.response;

import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;

public class TaskDetailResponse<T extends TaskDetailInfo> extends TaskHttpBaseResponse<T> {

	public TaskDetailInfo getTaskDetailInfo() {
		return (TaskDetailInfo) getBo();
	}

}
