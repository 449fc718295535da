/*
 * Model for task progress: it passes each request and callback straight to the TaskManager
 * singleton, either fetching a task's progress list or adding one progress entry, and holds no
 * state.
 */
package cn.com.talletia.ztetask.presenter;

import cn.com.talletia.ztetask.entity.TaskProgressAddReqParam;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.TaskProgressListReqParam;
import cn.com.talletia.ztetask.manager.TaskManager;
import cn.com.talletia.ztetask.proxy.IBaseModelCallBack;

import java.util.List;

/**
 * 进展添加Model层实现
 */

public class TaskProgressAddModelImpl implements ITaskPorgressAddModel {

    @Override
    public void getProgresList(TaskProgressListReqParam param, IBaseModelCallBack<List<TaskProgressInfo>> callBack) {
        // getProgresList is served by TaskManager.getTaskProgressList.
        TaskManager.getIns().getTaskProgressList(param,callBack);
    }

    @Override
    public void addTaskProgress(TaskProgressAddReqParam param, IBaseModelCallBack<TaskProgressInfo> callBack) {
        TaskManager.getIns().addTaskProgress(param,callBack);
    }
}
