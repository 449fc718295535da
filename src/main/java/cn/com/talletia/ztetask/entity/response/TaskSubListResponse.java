/*
 * Subtask list response, where getSubInfos casts the getBo payload to a list of TaskSubInfo.
 */
package cn.com.talletia.ztetask.entity.response;

import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;
import cn.com.talletia.ztetask.entity.TaskSubInfo;

import java.util.List;

public class TaskSubListResponse<T extends List<TaskSubInfo>> extends TaskHttpBaseResponse<T> {

	public List<TaskSubInfo> getSubInfos() {
		return (List<TaskSubInfo>) getBo();
	}

}
