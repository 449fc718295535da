/*
 * Model that TaskAddPresenter creates for itself; of the ITaskModel methods, addTask,
 * getTaskProjectDetail and queryAddressBookByKeyword pass their arguments and callback straight to
 * the TaskManager singleton, and the class keeps no state of its own.
 */
package cn.com.talletia.ztetask.presenter;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.ztetask.entity.ChatSpaceInfo;
import cn.com.talletia.ztetask.entity.TaskAddReqParam;
import cn.com.talletia.ztetask.entity.TaskInfo;
import cn.com.talletia.ztetask.entity.TaskListInfo;
import cn.com.talletia.ztetask.entity.TaskProjectInfo;
import cn.com.talletia.ztetask.entity.TaskThirdInfo;
import cn.com.talletia.ztetask.entity.UserTaskListReqParam;
import cn.com.talletia.ztetask.manager.TaskManager;
import cn.com.talletia.ztetask.proxy.IBaseModelCallBack;
import cn.com.talletia.ztetask.proxy.ifs.IHttpRequestCallBack;

import java.util.List;

/**
 * 任务列表Model的实现
 */

public class TaskModelImpl implements ITaskModel {

    @Override
    public void loadSpaceList(IBaseModelCallBack<List<ChatSpaceInfo>> callBack) {
    }

    @Override
    public void loadSpaceListWithWord(String keyword,IBaseModelCallBack<List<ChatSpaceInfo>> callBack) {
    }

    @Override
    public void addTask(TaskAddReqParam task, IBaseModelCallBack<TaskInfo> callBack) {
        // The request goes to TaskManager as given; tracking and bus events for the new task are
        // sent by TaskAddPresenter when this callback succeeds.
        TaskManager.getIns().addTask(task,callBack);
    }

    @Override
    public void getTaskProjectDetail(String spaceId, IBaseModelCallBack<TaskProjectInfo> callBack) {
        // The project detail is looked up by space id, through the space-id variant of
        // TaskManager's lookup.
        TaskManager.getIns().getTaskProjectDetailBySpaceId(spaceId,callBack);
    }

    @Override
    public void getSpaceMemberList(String spaceId, final IBaseModelCallBack<List<ContactInfo>> callBack) {
    }

    @Override
    public void getTaskDetailInfo(String taskId, IBaseModelCallBack<TaskThirdInfo> callBack) {
    }

    @Override
    public void queryAddressBookByKeyword(String keyword, IHttpRequestCallBack<List<ContactInfo>> callBack) {
        // Takes an IHttpRequestCallBack, whose onError for thrown exceptions TaskAddPresenter
        // handles on top of the success, failure and network-error paths.
        TaskManager.getIns().queryAddressBookByKeyword(keyword,callBack);
    }

    @Override
    public void getTaskUserPrincipalList(UserTaskListReqParam req, int pageNo, int pageSize, IBaseModelCallBack<TaskListInfo> callBack) {
    }

    @Override
    public void getUserCreatedTaskList(UserTaskListReqParam req, int pageNo, int pageSize, IBaseModelCallBack<TaskListInfo> callBack) {
    }

    @Override
    public void getTaskFinishList(UserTaskListReqParam req, int pageNo, int pageSize, IBaseModelCallBack<TaskListInfo> callBack) {
    }
}
