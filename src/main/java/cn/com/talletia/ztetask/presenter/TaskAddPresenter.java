/*
 * Drives the add-task screen: it forwards task creation, project lookup and contact search to
 * TaskModelImpl, and loads the current user's chat spaces from TaskManager as an RxJava Single.
 * Model callbacks can arrive off the main thread, so view work is posted through postMainThread,
 * and mView is checked again because the view may detach while a request is in flight. Methods
 * that call showProgress rely on their callbacks to hide it, most often through the private toast
 * helper. The isSpace flag, set through setSpace, picks the tracking name and the bus event that a
 * created task produces.
 */
package cn.com.talletia.ztetask.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.ChatSpaceInfo;
import cn.com.talletia.ztetask.entity.ReqResponseByPage;
import cn.com.talletia.ztetask.entity.TaskAddReqParam;
import cn.com.talletia.ztetask.entity.TaskInfo;
import cn.com.talletia.ztetask.entity.TaskProjectInfo;
import cn.com.talletia.ztetask.event.AddSpaceTaskEvent;
import cn.com.talletia.ztetask.event.AddTaskEvent;
import cn.com.talletia.ztetask.ifs.ITaskAddView;
import cn.com.talletia.ztetask.manager.TaskManager;
import cn.com.talletia.ztetask.manager.TaskTrackAgent;
import cn.com.talletia.ztetask.proxy.IBaseModelCallBack;
import cn.com.talletia.ztetask.proxy.ifs.IHttpRequestCallBack;
import cn.com.talletia.ztetask.utils.TaskLogger;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

/**
 * 添加任务表示层
 */

public class TaskAddPresenter extends BasePresenter<ITaskAddView, ITaskModel> implements ITaskAddPresenter {
    /**
     * Defaults to false, so a created task is tracked and posted as a workbench task unless
     * setSpace(true) was called; it is read when the add succeeds, not when addTask is called.
     */
    private boolean isSpace;

    public void setSpace(boolean space) {
        isSpace = space;
    }

    public TaskAddPresenter(ITaskAddView view) {
        super(view);
        // The model is fixed here rather than passed in, so every model request of this presenter
        // goes to TaskModelImpl.
        mModel = new TaskModelImpl();
    }

    /**
     * 添加任务
     * @param taskInfo 参数
     */
    @Override
    public void addTask(final TaskAddReqParam taskInfo) {
       // mView is used without a check, so addTask must be called while the view is attached; each
       // callback path hides this progress again, the error paths through toast and success in its
       // posted runnable.
       mView.showProgress();
        mModel.addTask(taskInfo, new IBaseModelCallBack<TaskInfo>() {
            @Override
            public void onFailure(String errorMessage) {
                if (mView == null)
                    return;
                toast(R.string.tip_task_create_fail);
            }

            @Override
            public void onHttpError() {
                if (mView == null)
                    return;
                toast(R.string.task_net_error);
            }

            @Override
            public void onSuccess(final TaskInfo info) {
                // The tracking payload holds the new task's id, project id and name, and both it
                // and the bus event are sent before mView is checked, so they go out even after
                // the view has detached.
                JSONObject object = new JSONObject();
                object.put("id",info.getId());
                object.put("project_id",info.getProjectId());
                object.put("name",info.getName());
                if (isSpace){
                    TaskTrackAgent.addCustomTrack("space_addtask",
                            "空间用户添加任务","","",object);
                    postEvent(new AddSpaceTaskEvent(info));
                }else {
                    TaskTrackAgent.addCustomTrack("user_add_task",
                            "工作台用户添加任务","","",object);
                    postEvent(new AddTaskEvent(info));
                }
                if (mView != null) {
                    // Hiding progress and reporting success are posted together, so the view sees
                    // them in that order on the main thread.
                    postMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.hideProgress();
                            mView.onTaskAddSuccess(info);
                        }
                    });
                }

            }
        });
    }

    @Override
    public void getSpaceMemberByKeyword(String keyword,String spaceId ,boolean isFzr) {
    }

    @Override
    public void getTaskProjectInfo(String spaceId) {
        // Same progress rule as addTask: onFailure and onHttpError hide it through toast, and
        // onSuccess hides it in its runnable.
        mView.showProgress();
        mModel.getTaskProjectDetail(spaceId, new IBaseModelCallBack<TaskProjectInfo>() {
            @Override
            public void onFailure(String errorMessage) {
                if (mView == null)
                    return;
                toast(R.string.task_data_error);
                // Posted like the toast, so the view hears of the failure on the main thread,
                // after the progress is hidden.
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mView == null)
                            return;
                        mView.onTaskAddFailure("");
                    }
                });
            }

            @Override
            public void onHttpError() {
                if (mView == null)
                    return;
                toast(R.string.task_net_error);
            }

            @Override
            public void onSuccess( final TaskProjectInfo taskProjectInfo) {
                if (mView !=null){
                    postMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside the runnable, since the view may detach between
                            // posting and running.
                            if (mView == null)
                                return;
                            mView.hideProgress();
                            // A null result still hides the progress but leaves the view's project
                            // info as it was.
                            if (taskProjectInfo == null)
                                return;
                            mView.setProjectInfo(taskProjectInfo);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadChatSpaceList() {
        mView.showProgress();
        // Requests the current user's spaces by page, passing -1L and 100 as they stand; the
        // Single and its observer are handed to BasePresenter.perform.
        perform(TaskManager.getIns().loadSpaceAllListByPage(AccountApiUtils.getCurrUserNo(false),-1L,100), new DisposableSingleObserver<ReqResponseByPage>() {

            @Override
            public void onSuccess(ReqResponseByPage result) {
                // Only onError hides the progress. On success the list is passed straight to the
                // view, and the data is taken as List<ChatSpaceInfo> without a check.
                if (mView == null  ||  result ==null)
                    return;
                List<ChatSpaceInfo> value = result.getData();
                TaskLogger.INSTANCE.d(TAG,"loadSpaceAllList size="+value.size());
                mView.loadSuccessSpaceList(value);

            }

            @Override
            public void onError(Throwable e) {
                // An error only hides the progress; no message reaches the view.
                if (mView ==null)
                    return;
                mView.hideProgress();

            }
        });

    }

    @Override
    public void loadSpaceWithWord(final String keyword) {
        // The view null check sits inside each runnable, so it is tested when the runnable runs on
        // the main thread, not when the callback arrives. onHttpError reports the network as unavailable.
        mModel.loadSpaceListWithWord(keyword, new IBaseModelCallBack<List<ChatSpaceInfo>>() {
            // The model's error text goes to the view unchanged, on the main thread.
            @Override
            public void onFailure(final String errorMessage) {
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mView ==null)
                            return;
                        mView.loadSuccessSpaceWordListFail(errorMessage);
                    }
                });
            }

            @Override
            public void onHttpError() {
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mView ==null)
                            return;
                        mView.loadSuccessSpaceWordListFail(getString(R.string.str_internet_unavailable));
                    }
                });
            }

            @Override
            public void onSuccess(final List<ChatSpaceInfo> value) {
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mView ==null)
                            return;
                        // The keyword is handed back with the results, so the view can tell which
                        // search they answer.
                        mView.loadSuccessSpaceWordList(value,keyword);
                    }
                });
            }
        });
    }

    @Override
    public void queryAddressBookByKeyword(final String keyword, final boolean isFzr) {
        // No progress is shown or hidden for this search; keyword and isFzr are captured so that
        // every outcome passes isFzr back to the view.
        mModel.queryAddressBookByKeyword(keyword,new IHttpRequestCallBack<List<ContactInfo>>() {
            @Override
            public void onSuccess(final List<ContactInfo> response) {
                // Here mView is checked before posting but not again inside the runnable.
                if (mView == null)
                    return;
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null response is reported as a failure with an empty message rather
                        // than as an empty result.
                        if (response != null){
                            mView.queryAddressBookByKeywordSuccess(response,keyword,isFzr);
                        }else {
                            mView.queryAddressBookByKeywordFail("",isFzr);
                        }

                    }
                });

            }

            @Override
            public void onFailure(final String errorMessage) {
                if (mView == null)
                    return;
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.queryAddressBookByKeywordFail(errorMessage,isFzr);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // A thrown exception is printed and then reported as a failure with an empty
                // message.
                e.printStackTrace();
                if (mView == null)
                    return;
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.queryAddressBookByKeywordFail("",isFzr);
                    }
                });
            }

            @Override
            public void onHttpError() {
                if (mView == null)
                    return;
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.queryAddressBookByKeywordFail(getString(R.string.str_internet_unavailable),isFzr);
                    }
                });
            }
        });
    }

    /**
     * 解决scrollview下只显示第一项 （该列表为head foot）
     * @param listView ListView
     */
    @Override
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // Sums the measured height of every adapter item plus the dividers between them and sets
        // that as the list's fixed height; for 3 items of 100 px with a 2 px divider this gives
        // 300 + 2 * 2 = 304.
        if (listView == null)
            return;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each item is built fresh with no recycled view, so getView runs once per item on
            // every call.
            android.view.View listItem = adapter.getView(i, null, listView);
            // measure(0, 0) passes unspecified measure specs, so each item reports its natural
            // height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The divider count is count - 1 clamped at zero, so an empty adapter gives a height of 0
        // rather than a negative value.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Hides the progress, then shows the string on the main thread. mView is checked again inside
     * the runnable, since the view may detach before it runs.
     */
    private void toast(final int strId){
        postMainThread(new Runnable() {
            @Override
            public void run() {
                if (mView == null)
                    return;
                mView.hideProgress();
                mView.showToast(strId);
            }
        });

    }

}
