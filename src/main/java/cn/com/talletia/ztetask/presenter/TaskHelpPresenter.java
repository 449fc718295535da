/*
 * Presenter for adding, closing and fetching a task help record through TaskHelpModelImpl. Each
 * public method shows progress on the calling thread, then its callback hides it and tells the
 * view, with view work posted to the main thread through postMainThread. Network errors end in a
 * task_net_error toast; add and close failures end in a task_data_error toast, while a fetch
 * failure calls helpGetFail instead.
 */
package cn.com.talletia.ztetask.presenter;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskHelpAddInfo;
import cn.com.talletia.ztetask.entity.TaskHelpAddReqParam;
import cn.com.talletia.ztetask.entity.TaskHelpInfo;
import cn.com.talletia.ztetask.ifs.ITaskHelpView;
import cn.com.talletia.ztetask.proxy.IBaseModelCallBack;

public class TaskHelpPresenter extends BasePresenter<ITaskHelpView, TaskHelpModelImpl> {

    public TaskHelpPresenter(ITaskHelpView view) {
        super(view);
        mModel = new TaskHelpModelImpl();
    }

    public void helpAdd(TaskHelpAddReqParam param) {
        // mView is used without a check here, so helpAdd must run while the view is attached; the
        // callback hides this progress on every path.
        mView.showProgress();
        mModel.helpAdd(param, new IBaseModelCallBack<TaskHelpAddInfo>() {
            @Override
            public void onFailure(String errorMessage) {
                if (mView == null)
                    return;
                toast(R.string.task_data_error);
            }

            @Override
            public void onHttpError() {
                if (mView ==null)
                    return;
                toast(R.string.task_net_error);
            }

            @Override
            public void onSuccess(final TaskHelpAddInfo value) {
                // Success checks mView inside the runnable before hiding progress and passing the
                // new help record on.
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mView == null)
                            return;
                        mView.hideProgress();
                        mView.helpAddSuccess(value);
                    }
                });
            }
        });

    }

    public void helpClose(int id) {
        mView.showProgress();
        mModel.helpClose(id, new IBaseModelCallBack<Integer>() {
            @Override
            public void onFailure(String errorMessage) {
                if (mView == null)
                    return;
                toast(R.string.task_data_error);
                // This call runs at once on the callback's thread, ahead of the posted toast that
                // hides the progress.
                mView.helpDeleteFail();
            }

            @Override
            public void onHttpError() {
                if (mView == null)
                    return;
                toast(R.string.task_net_error);
            }

            @Override
            public void onSuccess(Integer value) {
                // The returned Integer is not read; success only tells the view that the close
                // went through.
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mView == null)
                            return;
                        mView.hideProgress();
                        mView.helpDeleteSuccess();
                    }
                });
            }
        });
    }

    public void helpGet(int id) {
        mView.showProgress();
        mModel.helpGet(id, new IBaseModelCallBack<TaskHelpInfo>() {
            @Override
            public void onFailure(String errorMessage) {
                if (mView==null)
                    return;
                // A failed fetch shows no toast; the view is told through helpGetFail after the
                // progress is hidden.
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideProgress();
                        mView.helpGetFail();
                    }
                });
            }

            @Override
            public void onHttpError() {
                if (mView==null)
                    return;
                toast(R.string.task_net_error);
            }

            @Override
            public void onSuccess(final TaskHelpInfo value) {
                // mView is checked before posting, not inside the runnable.
                if (mView==null)
                    return;
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideProgress();
                        mView.helpGetSuccess(value);
                    }
                });
            }
        });
    }

    private void toast(final int strId){
        postMainThread(new Runnable() {
            @Override
            public void run() {
                mView.hideProgress();
                // Progress is hidden whatever the id, but only a positive resource id is shown as
                // a toast.
                if (strId>0)
                mView.showToast(strId);
            }
        });

    }
}
