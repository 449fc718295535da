/*
 * Connects the task progress screen to its model for two operations: adding a progress entry and
 * loading one page of a task's progress entries. Each operation shows the view's progress
 * indicator, passes a request to the model, and receives the outcome through an
 * IBaseModelCallBack. Failure and network-error callbacks post to the main thread, stop if the
 * view is gone, then show a toast and hide the indicator. Successes go to the view, and an added
 * entry also records tracking events.
 */
package cn.com.talletia.ztetask.presenter;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskProgressAddReqParam;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.TaskProgressListReqParam;
import cn.com.talletia.ztetask.ifs.ITaskProgressView;
import cn.com.talletia.ztetask.manager.TaskTrackAgent;
import cn.com.talletia.ztetask.proxy.IBaseModelCallBack;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Description:任务进展Presenter层实现类
 */
public class TaskProgressAddPresenter extends BasePresenter<ITaskProgressView, ITaskPorgressAddModel> implements ITaskProgressAddPresenter {

    /**
     * Description: 构造方法
     */
    public TaskProgressAddPresenter(ITaskProgressView view) {
        super(view);
        // The base constructor receives the view; the model is created here, so each presenter
        // gets its own TaskProgressAddModelImpl.
        mModel = new TaskProgressAddModelImpl();
    }
    @Override
    public void addTaskProgress(final TaskProgressAddReqParam reqParam) {
        // Shown before the request starts; the failure and network-error callbacks below hide it
        // again.
        mView.showProgress();

        mModel.addTaskProgress(reqParam, new IBaseModelCallBack<TaskProgressInfo>() {
            @Override
            public void onSuccess(TaskProgressInfo data) {
                // The tracking payload takes task id, remark and current rate from the entry the
                // server returned, not from the request.
                JSONObject argument = new JSONObject();
                argument.put("id", data.getTaskId());
                argument.put("light_remark", data.getRemark());
                argument.put("current_rate", data.getCurrentValue());
                TaskTrackAgent.addCustomTrack("prog","更新进展", "", "", argument);
                // Completion is judged from the submitted value: when the request's current value
                // equals VALUE_FINISH, a second event carrying only the task id is recorded.
                if(reqParam.getCurrentValue() == TaskProgressInfo.VALUE_FINISH){
                    JSONObject test = new JSONObject();
                    test.put("id", data.getTaskId());
                    TaskTrackAgent.addCustomTrack("completeTask","完成任务", "", "", test);
                }
                // The view can be cleared while the request is in flight, so it is notified only
                // if still present.
                if (mView != null) {
                    mView.onProgresAddSuccess(data);
                }
            }

            @Override
            public void onFailure(String result) {
                // The toast and the hiding of the indicator are posted to the main thread, and the
                // null check runs there because the view can detach before the post executes.
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mView == null) return;
                        mView.showToast(R.string.task_add_progress_error);
                        mView.hideProgress();
                    }
                });
            }

            @Override
            public void onHttpError() {
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mView == null) return;
                        mView.showToast(R.string.task_net_error);
                        mView.hideProgress();
                    }
                });
            }
        });
    }

    @Override
    public void getTaskProgress(int taskId, int page, int limit) {
        // Page and limit are passed through unchanged, so their numbering is whatever the server
        // expects.
        TaskProgressListReqParam param = new TaskProgressListReqParam();
        param.setTaskId(taskId);
        param.setPage(page);
        param.setLimit(limit);
        mView.showProgress();
        mModel.getProgresList(param, new IBaseModelCallBack<List<TaskProgressInfo>>() {
            @Override
            public void onSuccess(List<TaskProgressInfo> data) {
                // A null list is routed to onFailure, which shows the error toast and hides the
                // indicator; an empty list still counts as success.
                if (data != null) {
                    mView.getProgresListSuccess(data);
                } else {
                    // The empty message has no effect, because onFailure shows a fixed string
                    // resource.
                    onFailure("");
                }
            }

            @Override
            public void onFailure(String result) {
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mView == null) return;
                        mView.showToast(R.string.task_add_progress_error);
                        mView.hideProgress();
                    }
                });
            }

            @Override
            public void onHttpError() {
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mView == null) return;
                        mView.showToast(R.string.task_net_error);
                        mView.hideProgress();
                    }
                });
            }
        });
    }
}
