/*
 * Presenter for the task detail screen. Each request method builds an RxJava Single or Completable
 * and passes it to BasePresenter.perform with an observer. The observer routes the outcome to the
 * matching View callback. Reads come from TaskDetailModel through getActor, while delete, edit and
 * add-reply go through the TaskDetailManager singleton. A success carrying null data or an error
 * with an empty message produces no callback at all. The string helpers only delegate to the
 * manager, and onDestroy shuts down both the base presenter and the manager.
 */
package cn.com.talletia.ztetask.ui.taskdetail.ui.presenter;

import android.text.TextUtils;

import cn.com.talletia.framework.data.utils.JsonUtil;
import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskDocumentModel;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.TaskSubInfo;
import cn.com.talletia.ztetask.entity.TaskTag;
import cn.com.talletia.ztetask.entity.TaskUserInfo;
import cn.com.talletia.ztetask.entity.request.TaskProgressReplyRequest;
import cn.com.talletia.ztetask.manager.TaskDetailManager;
import cn.com.talletia.ztetask.presenter.BasePresenter;
import cn.com.talletia.ztetask.proxy.TaskDetailNewEditRequest;
import cn.com.talletia.ztetask.proxy.TaskOperateRequest;
import cn.com.talletia.ztetask.ui.taskdetail.ui.presenter.model.TaskDetailModel;
import cn.com.talletia.ztetask.utils.TaskLogger;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

/**
 * The presenter is typed to its own View interface, so mView exposes the callbacks declared below.
 */
public class TaskDetailPresenter extends BasePresenter<TaskDetailPresenter.View, BasePresenter.Model> {

    public TaskDetailPresenter(View view) {
        super(view);
    }

    /**
     * Callbacks come in success and failure pairs, one pair per request method. Each failure
     * receives the error's message text.
     */
    public interface View extends BasePresenter.View {
        //获取任务详情
        void refreshDetailView(TaskDetailInfo data);

        void getTaskDetailFailure(String message);

        //获取子任务列表
        void refreshSubInfosView(List<TaskSubInfo> list);

        void getSubInfosFailure(String message);

        //获取文档列表
        void refreshDocumentView(List<TaskDocumentModel> list);

        void getDocumentFailure(String message);


        //删除任务
        void deleteTaskSuccess();

        void deleteTaskFailure(String message);

        // 编辑任务信息
        void editTaskSuccess();

        void editTaskFailure(String message);

        /**
         * 获取进展和回复成功
         */
        void refreshProgressReplyView(TaskProgressInfo data);

        /**
         * 获取进展和回复失败
         */
        void getProgressReplyFailure(String message);
    }


    /**
     * 获取任务详情
     */
    public void getTaskDetail(int taskId) {
        // The model instance comes from getActor with TaskDetailModel.class. perform attaches the
        // observer below to the Single.
        Single<TaskDetailInfo> single = getActor(TaskDetailModel.class).getTaskDetail(taskId);
        perform(single, new DisposableSingleObserver<TaskDetailInfo>() {
            @Override
            public void onSuccess(TaskDetailInfo data) {
                // Every successful detail response is logged in full as JSON at debug level.
                TaskLogger.INSTANCE.d(TAG, "getTaskDetail-->" + JsonUtil.Companion.toJson(data));
                // Callbacks are skipped while no view is attached. A null result is also dropped
                // here, so the screen hears nothing in that case.
                if (mView != null) {
                    if (data != null) {
                        mView.refreshDetailView(data);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                TaskLogger.INSTANCE.d(TAG, "getTaskDetail-onError->" + e.getMessage());
                if (mView != null) {
                    // An error whose message is null or empty is logged but never reaches the
                    // view, so getTaskDetailFailure is not called for it.
                    // TaskDetailProgressPresenter instead always notifies its view.
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        mView.getTaskDetailFailure(e.getMessage());
                    }
                }

            }
        });
    }

    /**
     * 获取子任务列表
     */
    public void getTaskSubList(int taskId) {
        // Same flow as getTaskDetail: a null list or a message-less error produces no view
        // callback.
        Single<List<TaskSubInfo>> single = getActor(TaskDetailModel.class).getTaskSubList(taskId);
        perform(single, new DisposableSingleObserver<List<TaskSubInfo>>() {
            @Override
            public void onSuccess(List<TaskSubInfo> data) {
                TaskLogger.INSTANCE.d(TAG, "getTaskSubList-->" + JsonUtil.Companion.toJson(data));
                if (mView != null) {
                    if (data != null) {
                        mView.refreshSubInfosView(data);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                TaskLogger.INSTANCE.d(TAG, "getTaskSubList-onError->" + e.getMessage());
                if (mView != null) {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        mView.getSubInfosFailure(e.getMessage());
                    }
                }

            }
        });
    }

    /**
     * 获取相关文档列表
     */
    public void getTaskDocumentList(String attachment) {
        // The attachment string is passed to the model unchanged; how it maps to documents is
        // decided there.
        Single<List<TaskDocumentModel>> single = getActor(TaskDetailModel.class).getTaskDocumentList(attachment);
        perform(single, new DisposableSingleObserver<List<TaskDocumentModel>>() {

            @Override
            public void onSuccess(List<TaskDocumentModel> data) {
                TaskLogger.INSTANCE.d(TAG, "getTaskDocumentList-->" + JsonUtil.Companion.toJson(data));
                if (mView != null) {
                    if (data != null) {
                        mView.refreshDocumentView(data);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                TaskLogger.INSTANCE.d(TAG, "getTaskDocumentList-onError->" + e.getMessage());
                if (mView != null) {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        mView.getDocumentFailure(e.getMessage());
                    }
                }

            }
        });
    }

    /**
     * 删除任务
     */
    public void deleteTask(int id, int status) {
        // Deletion is sent as a TaskOperateRequest carrying the id and the caller's status value
        // unchanged. It goes through TaskDetailManager rather than the model.
        TaskOperateRequest request = new TaskOperateRequest();
        request.setId(id);
        request.setStatus(status);
        Completable completable = TaskDetailManager.getInstance().deleteTask(request);
        perform(completable, new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                // A Completable carries no data, so completion alone counts as success.
                if (mView != null) {
                    mView.deleteTaskSuccess();
                }
            }

            // Unlike the other requests, a failed delete is not logged, and a message-less error
            // still reaches no callback.
            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        mView.deleteTaskFailure(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 添加进展与回复
     */
    public void addProgressReply(TaskProgressReplyRequest taskProgressInfo) {
        // On success, the single entry returned by the manager is passed to
        // refreshProgressReplyView.
        Single<TaskProgressInfo> single = TaskDetailManager.getInstance().addProgressReply(taskProgressInfo);
        perform(single, new DisposableSingleObserver<TaskProgressInfo>() {

            @Override
            public void onSuccess(TaskProgressInfo data) {
                TaskLogger.INSTANCE.d(TAG, "addProgressReply-->" + JsonUtil.Companion.toJson(data));
                if (mView != null) {
                    if (data != null) {
                        mView.refreshProgressReplyView(data);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                TaskLogger.INSTANCE.d(TAG, "addProgressReply-onError->" + e.getMessage());
                if (mView != null) {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        mView.getProgressReplyFailure(e.getMessage());
                    }
                }

            }
        });
    }


    /**
     * 编辑任务
     */
    public void editTask(TaskDetailInfo info) {
        // The TaskDetailInfo is first turned into an edit request by the manager, and that request
        // is what gets sent.
        TaskDetailNewEditRequest taskDetailInfo = TaskDetailManager.getInstance().getEditRequest(info);
        Completable completable = TaskDetailManager.getInstance().requestEditTask(taskDetailInfo);
        perform(completable, new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                if (mView != null) {
                    mView.editTaskSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                TaskLogger.INSTANCE.d(TAG, "editTask-onError->" + e.getMessage());
                if (mView != null) {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        mView.editTaskFailure(e.getMessage());
                    }
                }
            }
        });
    }


    /**
     * The isExecute flag is passed through unchanged; what it selects is decided by
     * TaskDetailManager.
     */
    public String getUserInfoString(List<TaskUserInfo> list, boolean isExecute) {
        return TaskDetailManager.getInstance().getUserInfoString(list, isExecute);
    }

    public List<String> getTagString(List<TaskTag> tagList) {
        return TaskDetailManager.getInstance().getTagString(tagList);
    }

    public String getText(String label) {
        return TaskDetailManager.getInstance().getText(label);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base presenter is torn down first, then the manager singleton's onDestory, named as
        // it stands.
        TaskDetailManager.getInstance().onDestory();
    }
}
