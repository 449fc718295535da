/*
 * Presenter for to-do and task screens that owns a TaskHttpManager and passes each request object,
 * unchanged, to the manager method of the same name. The view is given to the manager at
 * construction, and a listener can be added through setListener. No method returns anything, so
 * results reach the caller only through what the manager does with the view and listener.
 */
package cn.com.talletia.ztetask.presenter;

import cn.com.talletia.ztetask.entity.request.DocumentRequest;
import cn.com.talletia.ztetask.entity.request.TaskAcceptanceRequest;
import cn.com.talletia.ztetask.entity.request.TaskAddRequest;
import cn.com.talletia.ztetask.entity.request.TaskChatSpaceInfoRequest;
import cn.com.talletia.ztetask.entity.request.TaskCloseRequest;
import cn.com.talletia.ztetask.entity.request.TaskDetailEditRequest;
import cn.com.talletia.ztetask.entity.request.TaskDetailRequest;
import cn.com.talletia.ztetask.entity.request.TaskHotTagRequest;
import cn.com.talletia.ztetask.entity.request.TaskListRequest;
import cn.com.talletia.ztetask.entity.request.TaskProgressAddRequest;
import cn.com.talletia.ztetask.entity.request.TaskProgressListRequest;
import cn.com.talletia.ztetask.entity.request.TaskProgressReplyRequest;
import cn.com.talletia.ztetask.entity.request.TaskProjectInfoRequest;
import cn.com.talletia.ztetask.entity.request.TaskQueryAddressBookByKeywordRequest;
import cn.com.talletia.ztetask.entity.request.TaskSpaceListRequest;
import cn.com.talletia.ztetask.entity.request.TaskSubListRequest;
import cn.com.talletia.ztetask.ifs.TaskView;
import cn.com.talletia.ztetask.manager.TaskHttpListener;
import cn.com.talletia.ztetask.manager.TaskHttpManager;

/**
 * 待办
 */

public class TaskPresenter extends BasePresenter<TaskView, TaskModel> {
    /**
     * One manager per presenter, created with it and referenced only here, so the view and
     * listener set on it come from this presenter alone.
     */
    private TaskHttpManager manager = new TaskHttpManager();

    public TaskPresenter(TaskView view) {
        // The view goes both to BasePresenter and to the manager, so the manager has it before any
        // request method can be called.
        super(view);
        manager.setView(view);
    }

    public void setListener(TaskHttpListener listener) {
        // Only forwarded; the presenter keeps no reference to the listener.
        manager.setListener(listener);
    }

    /**
     * 待办列表接口（空间内）
     * @param param 待办列表参数
     */
    public void getTaskListSpace(TaskSpaceListRequest param){
        // No method here touches mModel; this and every request below is handled by the manager
        // alone.
        manager.getTaskListSpace(param);
    }

    /**
     * 任务列表接口（个人）
     * @param param
     */
    public void getTaskListWorkbench(TaskListRequest param){
        manager.getTaskListWorkbench(param);
    }

    /**
     * 获取进展列表参数
     * @param param 参数
     */
    public void getTaskProgressList(TaskProgressListRequest param){
        manager.getTaskProgressList(param);
    }

    /**
     * 添加任务进展
     * @param param 任务参数
     */
    public void addTaskProgress(TaskProgressAddRequest param){
        manager.addTaskProgress(param);
    }

    /**
     * 添加进展回复
     * @param param 任务参数
     */
    public void addProgressReply(TaskProgressReplyRequest param){
        manager.addProgressReply(param);
    }

    /**
     * 获取任务详情参数
     * @param param 参数
     */
    public void getTaskDetail(TaskDetailRequest param){
        manager.getTaskDetail(param);
    }

    /**
     * 任务编辑
     * @param param 参数
     */
    public void editTask(TaskDetailEditRequest param){
        manager.editTask(param);
    }

    /**
     * 任务删除
     * @param param 参数
     */
    public void deleteTask(TaskCloseRequest param){
        // Deletion is sent as a TaskCloseRequest, the request type the manager's deleteTask takes.
        manager.deleteTask(param);
    }

    /**
     * 任务新建
     * @param param 参数
     */
    public void addTask(TaskAddRequest param){
        // This addTask takes a TaskAddRequest and goes through TaskHttpManager, unlike
        // TaskAddPresenter.addTask, which uses TaskModelImpl and TaskAddReqParam.
        manager.addTask(param);
    }

    /**
     * 任务细分
     * @param param 参数
     */
    public void getTaskSubList(TaskSubListRequest param){
        manager.getTaskSubList(param);
    }

    /**
     * 获取附件列表
     * @param param 参数
     */
    public void getTaskDocumentList(DocumentRequest param){
        manager.getTaskDocumentList(param);
    }

    /**
     * 获取任务验收
     * @param param 参数
     */
    public void taskAcceptance(TaskAcceptanceRequest param){
        manager.taskAcceptance(param);
    }

    /**
     * 获取项目信息
     * @param param 参数
     */
    public void getTaskProjectInfo(TaskProjectInfoRequest param){
        manager.getTaskProjectInfo(param);
    }

    /**
     * 查询地址簿
     * @param param 参数
     */
    public void getTaskQueryContactByKeyword(TaskQueryAddressBookByKeywordRequest param){
        manager.getTaskQueryContactByKeyword(param);
    }

    /**
     * 获取标签
     * @param param 参数
     */
    public void getTaskHotTag(TaskHotTagRequest param){
        manager.getTaskHotTag(param);
    }

    /**
     * 获取空间列表
     * @param param 参数
     */
    public void getChatSpaceList(TaskChatSpaceInfoRequest param){
        // Like every method here, the space list comes back only through the manager, since this
        // method returns nothing.
        manager.getChatSpaceList(param);
    }
}
