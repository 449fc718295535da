/*
 * Model for task help records: helpAdd, helpClose and helpGet each pass their arguments and
 * callback straight to the TaskManager singleton, and the class holds no state. It implements
 * BasePresenter.Model, which lets TaskHelpPresenter use it as its model type.
 */
package cn.com.talletia.ztetask.presenter;

import cn.com.talletia.ztetask.entity.TaskHelpAddInfo;
import cn.com.talletia.ztetask.entity.TaskHelpAddReqParam;
import cn.com.talletia.ztetask.entity.TaskHelpInfo;
import cn.com.talletia.ztetask.manager.TaskManager;
import cn.com.talletia.ztetask.proxy.IBaseModelCallBack;

public class TaskHelpModelImpl implements BasePresenter.Model {

    public void helpAdd(TaskHelpAddReqParam param, IBaseModelCallBack<TaskHelpAddInfo> callBack) {
        TaskManager.getIns().helpAdd(param,callBack);
    }

    public void helpClose(int id, IBaseModelCallBack<Integer> callBack) {
        TaskManager.getIns().helpClose(id,callBack);
    }

    public void helpGet(int id, IBaseModelCallBack<TaskHelpInfo> callBack) {
        TaskManager.getIns().helpGet(id,callBack);
    }
}
