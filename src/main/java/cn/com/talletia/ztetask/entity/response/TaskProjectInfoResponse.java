/*
 * Project info response, where getTaskProjectInfo casts the getBo payload to TaskProjectInfo.
 */
package cn.com.talletia.ztetask.entity.response;

import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;
import cn.com.talletia.ztetask.entity.TaskProjectInfo;

public class TaskProjectInfoResponse<T extends TaskProjectInfo> extends TaskHttpBaseResponse<T> {

	public TaskProjectInfo getTaskProjectInfo() {
		return (TaskProjectInfo) getBo();
	}

}
