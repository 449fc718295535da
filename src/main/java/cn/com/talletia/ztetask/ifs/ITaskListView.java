/*
 * View callbacks for the task list: delivering tasks with flags for a further load and for
 * scrolling, reporting an HTTP error, and switching the task type for a given task.
 */
package cn.com.talletia.ztetask.ifs;

import cn.com.talletia.ztetask.entity.TaskInfo;
import cn.com.talletia.ztetask.presenter.BasePresenter;

import java.util.List;

public interface ITaskListView extends BasePresenter.View {
	void setUserTaskList(List<TaskInfo> taskInfoList, boolean bMoreLoad, boolean bScrollWhenOnline);
	void taskListHttpError();
	void switchTaskType(int taskType, TaskInfo taskInfo);
}
