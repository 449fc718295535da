/*
 * Loads one page of progress and reply entries for a task from TaskDetailModel. The list goes to
 * View.refreshProgressView, and failures go to getProgressFailure. A null list is dropped without
 * any callback.
 */
package cn.com.talletia.ztetask.ui.taskdetail.ui.presenter;

import android.text.TextUtils;

import cn.com.talletia.framework.data.utils.JsonUtil;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.presenter.BasePresenter;
import cn.com.talletia.ztetask.ui.taskdetail.ui.presenter.model.TaskDetailModel;
import cn.com.talletia.ztetask.utils.TaskLogger;

import io.reactivex.Single;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

public class TaskDetailProgressPresenter extends BasePresenter<TaskDetailProgressPresenter.View, BasePresenter.Model> {

    public TaskDetailProgressPresenter(View view) {
        super(view);
    }

    public interface View extends BasePresenter.View {

        /**
         * 获取进展与回复列表成功
         */
        void refreshProgressView(List<TaskProgressInfo> data);

        /**
         * 获取进展与回复列表失败
         */
        void getProgressFailure(String message);
    }

    /**
     * 获取进展与列表
     */
    public void getTaskProgressList(int taskId, int page, int pageSize) {
        // taskId, page and pageSize are passed to the model unchanged. Whether pages start at 0 or
        // 1 is decided there.
        Single<List<TaskProgressInfo>> single = getActor(TaskDetailModel.class).getTaskProgressList(taskId, page, pageSize);
        perform(single, new DisposableSingleObserver<List<TaskProgressInfo>>() {

            @Override
            public void onSuccess(List<TaskProgressInfo> data) {
                // Each page is logged in full as JSON, which can be large for a big pageSize.
                TaskLogger.INSTANCE.d(TAG, "getTaskProgressList-->" + JsonUtil.Companion.toJson(data));
                if (mView != null) {
                    // A null list produces neither the refresh nor the failure callback.
                    if (data != null) {
                        mView.refreshProgressView(data);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                TaskLogger.INSTANCE.d(TAG, "getTaskProgressList-onError->" + e.getMessage());
                if (mView != null) {
                    // An error without a message still reaches the view, with an empty message.
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        mView.getProgressFailure(e.getMessage());
                    } else {
                        mView.getProgressFailure("");
                    }
                }

            }
        });
    }
}
