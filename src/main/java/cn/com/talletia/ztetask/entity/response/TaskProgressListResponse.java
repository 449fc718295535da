/*
 * Response carrying a list of progress entries, where getTaskProgressInfos casts the getBo payload
 * to that list type.
 */
package cn.com.talletia.ztetask.entity.response;

import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;

import java.util.List;

public class TaskProgressListResponse<T extends List<TaskProgressInfo>> extends TaskHttpBaseResponse<T> {
	public List<TaskProgressInfo> getTaskProgressInfos() {
		return (List<TaskProgressInfo>) getBo();
	}

}
