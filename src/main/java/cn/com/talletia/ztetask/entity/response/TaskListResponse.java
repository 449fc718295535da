/*
 * Task list response, where getTaskInfos casts the getBo payload to a list of TaskInfo.
 */
package cn.com.talletia.ztetask.entity.response;

import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;
import cn.com.talletia.ztetask.entity.TaskInfo;

import java.util.List;

public class TaskListResponse<T extends List<TaskInfo>> extends TaskHttpBaseResponse<T> {

	public List<TaskInfo> getTaskInfos() {
		return (List<TaskInfo>) getBo();
	}

}
