/*
 * Sends task-service HTTP requests and routes each outcome to an optional TaskHttpListener and
 * TaskView. Each public method builds a base URL from HttpConstant.TASK_SERVER plus a service
 * path, gets an ITaskApi from HttpManager, asks it for an Observable, and passes that with the
 * request to doRequest. doRequest may show progress, runs the call through AppHttpRequest, and
 * sends responses to callbackSuccess, moving to the view's Handler when one exists. Transport
 * errors go to callbackHttpFail. The request's flagCode and flagStr are echoed in every listener
 * callback, so one listener can tell concurrent requests apart.
 */
package cn.com.talletia.ztetask.manager;

import android.text.TextUtils;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskHttpBaseRequest;
import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;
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
import cn.com.talletia.ztetask.entity.request.TaskShareLogRequest;
import cn.com.talletia.ztetask.entity.request.TaskSpaceListRequest;
import cn.com.talletia.ztetask.entity.request.TaskSubListRequest;
import cn.com.talletia.ztetask.ifs.TaskView;
import cn.com.talletia.ztetask.proxy.AppHttpRequest;
import cn.com.talletia.ztetask.proxy.HttpConstant;
import cn.com.talletia.ztetask.proxy.HttpManager;
import cn.com.talletia.ztetask.proxy.ISubscriberCallBack;
import cn.com.talletia.ztetask.proxy.api.ITaskApi;
import cn.com.talletia.ztetask.utils.TaskLogger;

import io.reactivex.Observable;

public class TaskHttpManager {

    /**
     * One listener is shared by every request made through this manager. Callbacks read the field
     * when they run, so replacing it also redirects requests already in flight.
     */
    private TaskHttpListener listener;
    /**
     * Supplies progress display, toasts, strings and a Handler for thread switching. When null,
     * all UI feedback is skipped and callbacks run on the delivering thread.
     */
    private TaskView view;


    public void setListener(TaskHttpListener listener) {
        this.listener = listener;
    }

    public void setView(TaskView view) {
        this.view = view;
    }

    /**
     * 统一处理请求返回结果
     */
    private void callbackSuccess(TaskHttpBaseRequest baseRequest, TaskHttpBaseResponse<?> baseResponse) {
        // A null response is reported as a failure with code "-1" and message "null == response",
        // without a toast.
        if (baseResponse == null) {
//            fail callback
            if (listener != null) {
                listener.httpFail(baseRequest.flagCode, baseRequest.flagStr, "-1", "null == response");
            }
            return;
        }
        // Success passes the whole response to the listener, which identifies the request by
        // flagCode and flagStr.
        if (baseResponse.isSuccess()) {
//            success callback
            if (listener != null) {
                listener.httpSuccess(baseRequest.flagCode, baseRequest.flagStr, baseResponse);
            }
        } else {
//            fail callback
            switch (baseResponse.getCode()) {
                // 不做处理
                case "0000":
                // Codes "0000" and "0002" on a non-success response end here with neither a toast
                // nor any listener call, so a caller waiting for a callback receives none.
                case "0002":
                    break;

                // 只回调失败, 不提示
                case "0003":
                    // "0003" notifies the listener but shows nothing to the user.
                    if (listener != null) {
                        listener.httpFail(baseRequest.flagCode, baseRequest.flagStr, baseResponse.getCode(), baseResponse.getMessage());
                    }
                    break;

//                提示并回调失败
                default:
                    // Any other code shows the server message as a toast. When that message is
                    // empty, the task_data_error_code format is filled with the code, so code
                    // "1234" yields that text with "1234". The listener still gets the original,
                    // possibly empty, message.
                    if (view != null) {
                        String showToastStr = baseResponse.getMessage();
                        if (TextUtils.isEmpty(showToastStr)) {
                            showToastStr = String.format(view.getString(R.string.task_data_error_code), baseResponse.getCode());
                        }
                        view.showToast(showToastStr);
                    }
                    if (listener != null) {
                        listener.httpFail(baseRequest.flagCode, baseRequest.flagStr, baseResponse.getCode(), baseResponse.getMessage());
                    }
                    break;
            }
        }
    }

    /**
     * 用于出现网络异常(出现 onError/onHttpError)回调
     * @param baseRequest
     */
    private void callbackHttpFail(TaskHttpBaseRequest baseRequest) {
        // Progress is hidden only when this request asked for it, matching the show step in
        // doRequest.
        if (baseRequest.showProgress) {
            if (view != null) {
                view.hideTProgress();
            }
        }
        if (view != null) {
            // Whenever a view exists, a network error toast is shown, whatever the request.
            view.showToast(view.getString(R.string.task_net_error));
        }

        // onHttpError is posted to the view's Handler when there is one. Otherwise it is called
        // directly on the thread that reported the error.
        if (view != null && view.getHandler() != null) {
            view.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onHttpError();
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onHttpError();
            }
        }
    }

    /**
     * 执行网络请求
     */
    private void doRequest(Observable observable, TaskHttpBaseRequest baseRequest) {
        // Progress is shown before the call starts. Each of the three callbacks below hides it
        // again when showProgress is set, so the two must stay paired.
        if (baseRequest.showProgress) {
            if (view != null) {
                view.showProgress();
            }
        }
        // A new AppHttpRequest wraps each call, so requests do not share subscriber state.
        AppHttpRequest appHttpRequest = new AppHttpRequest();
        appHttpRequest.setObservable(observable);
        appHttpRequest.execute(new ISubscriberCallBack<TaskHttpBaseResponse<?>>() {

            @Override
            public void onNext(TaskHttpBaseResponse<?> taskHttpBaseResponse) {
                // Logs the request class name and the response code for tracing.
                TaskLogger.INSTANCE.d("TaskHttp", baseRequest.getClass().getSimpleName() + " onNext ---------- code:" +
                        taskHttpBaseResponse.getCode());
                // Progress is hidden on the delivering thread before any posting. Only the result
                // handling is moved to the Handler.
                if (baseRequest.showProgress) {
                    if (view != null) {
                        view.hideTProgress();
                    }
                }

                // 有 Handler 时切到其线程回调
                if (view != null && view.getHandler() != null) {
                    view.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callbackSuccess(baseRequest, taskHttpBaseResponse);
                        }
                    });
                } else {
                    callbackSuccess(baseRequest, taskHttpBaseResponse);
                }
            }

            @Override
            public void onError(Throwable e) {
                TaskLogger.INSTANCE.w("TaskHttp", baseRequest.getClass().getSimpleName() + " onError ---------- ");
                // onError and onHttpError both end in callbackHttpFail, so the listener cannot
                // tell them apart; both give the same toast and onHttpError call.
                callbackHttpFail(baseRequest);
            }

            @Override
            public void onHttpError() {
                TaskLogger.INSTANCE.w("TaskHttp", baseRequest.getClass().getSimpleName() + " onHttpError ---------- ");
                callbackHttpFail(baseRequest);
            }
        });
    }


    /**
     * 单个任务(空间)列表获取
     * @param baseRequest
     */
    public void getTaskListSpace(TaskSpaceListRequest baseRequest) {
        // Builds the task service base URL, TASK_SERVER followed by "km-jps-task/". Page and limit
        // are passed as separate arguments along with the whole request object.
        String url = HttpConstant.TASK_SERVER + "km-jps-task/";
        // Asks HttpManager for an ITaskApi bound to this base URL; the same two steps open every
        // request method below.
        ITaskApi taskApi = HttpManager.getIns().getTaskRetrofitClass(ITaskApi.class, url);
        Observable observable = taskApi.getTaskListSpace(baseRequest.getPage(), baseRequest.getLimit(), baseRequest);
        doRequest(observable, baseRequest);
    }

    /**
     * 待我处理列表获取新
     * @param baseRequest
     */
    public void getTaskListWorkbench(TaskListRequest baseRequest) {
        String url = HttpConstant.TASK_SERVER + "km-jps-task/";
        ITaskApi taskApi = HttpManager.getIns().getTaskRetrofitClass(ITaskApi.class, url);
        // Passes type, page and limit separately, plus the whole request object.
        Observable observable = taskApi.getTaskListWorkbench(baseRequest.getType(), baseRequest.getPage(),
                baseRequest.getLimit(), baseRequest);
        doRequest(observable, baseRequest);
    }

    /**
     * 进度反馈列表获取
     * @param baseRequest
     */
    public void getTaskProgressList(TaskProgressListRequest baseRequest) {
        String url = HttpConstant.TASK_SERVER + "km-jps-task/";
        ITaskApi taskApi = HttpManager.getIns().getTaskRetrofitClass(ITaskApi.class, url);
        // Only taskId, page and limit reach the API. The request object itself is used just for
        // its flags and progress setting in doRequest.
        Observable observable = taskApi.getProgressList(baseRequest.getTaskId(), baseRequest.getPage(), baseRequest
                .getLimit());
        doRequest(observable, baseRequest);
    }

    /**
     * 添加进度反馈
     * @param baseRequest
     */
    public void addTaskProgress(TaskProgressAddRequest baseRequest) {
        String url = HttpConstant.TASK_SERVER + "km-jps-task/";
        ITaskApi taskApi = HttpManager.getIns().getTaskRetrofitClass(ITaskApi.class, url);
        // The whole request object is passed to the API.
        Observable observable = taskApi.addProgress(baseRequest);
        doRequest(observable, baseRequest);
    }

    /**
     * 回复进度反馈
     * @param baseRequest
     */
    public void addProgressReply(TaskProgressReplyRequest baseRequest) {
        String url = HttpConstant.TASK_SERVER + "km-jps-task/";
        ITaskApi taskApi = HttpManager.getIns().getTaskRetrofitClass(ITaskApi.class, url);
        Observable observable = taskApi.addProgressReply(baseRequest);
        doRequest(observable, baseRequest);
    }

    /**
     * 任务详情获取
     * @param baseRequest
     */
    public void getTaskDetail(TaskDetailRequest baseRequest) {
        String url = HttpConstant.TASK_SERVER + "km-jps-task/";
        ITaskApi taskApi = HttpManager.getIns().getTaskRetrofitClass(ITaskApi.class, url);
        // Only the task id is passed. The request object only carries flags for the callbacks.
        Observable observable = taskApi.getTaskDetail(baseRequest.getTaskId());
        doRequest(observable, baseRequest);
    }

    /**
     * 任务编辑
     * @param baseRequest
     */
    public void editTask(TaskDetailEditRequest baseRequest) {
        String url = HttpConstant.TASK_SERVER + "km-jps-task/";
        ITaskApi taskApi = HttpManager.getIns().getTaskRetrofitClass(ITaskApi.class, url);
        Observable observable = taskApi.editTask(baseRequest);
        doRequest(observable, baseRequest);
    }

    /**
     * 删除任务
     * @param baseRequest
     */
    public void deleteTask(TaskCloseRequest baseRequest) {
        String url = HttpConstant.TASK_SERVER + "km-jps-task/";
        ITaskApi taskApi = HttpManager.getIns().getTaskRetrofitClass(ITaskApi.class, url);
        Observable observable = taskApi.deleteTask(baseRequest);
        doRequest(observable, baseRequest);
    }

    /**
     * 任务创建
     * @param baseRequest
     */
    public void addTask(TaskAddRequest baseRequest) {
        String url = HttpConstant.TASK_SERVER + "km-jps-task/";
        ITaskApi taskApi = HttpManager.getIns().getTaskRetrofitClass(ITaskApi.class, url);
        Observable observable = taskApi.addTask(baseRequest);
        doRequest(observable, baseRequest);
    }

    /**
     * 子任务列表获取
     * @param baseRequest
     */
    public void getTaskSubList(TaskSubListRequest baseRequest) {
        String url = HttpConstant.TASK_SERVER + "km-jps-task/";
        ITaskApi taskApi = HttpManager.getIns().getTaskRetrofitClass(ITaskApi.class, url);
        // Only the id from the request is passed to the API.
        Observable observable = taskApi.getTaskSubList(baseRequest.getId());
        doRequest(observable, baseRequest);
    }

    public void getChatSpaceList(TaskChatSpaceInfoRequest baseRequest) {
    }

    /**
     * 附件获取
     * @param baseRequest
     */
    public void getTaskDocumentList(DocumentRequest baseRequest) {
        // Uses the attachments base path "km-jps-basics/attachments/" instead of the task path,
        // and sends only the group key.
        String url = HttpConstant.TASK_SERVER + "km-jps-basics/attachments/";
        ITaskApi taskApi = HttpManager.getIns().getTaskRetrofitClass(ITaskApi.class, url);
        Observable observable = taskApi.getTaskDocument(baseRequest.getGroupKey());
        doRequest(observable, baseRequest);
    }

    /**
     * 任务验收
     * @param baseRequest
     */
    public void taskAcceptance(TaskAcceptanceRequest baseRequest) {
        String url = HttpConstant.TASK_SERVER + "km-jps-task/";
        ITaskApi taskApi = HttpManager.getIns().getTaskRetrofitClass(ITaskApi.class, url);
        Observable observable = taskApi.taskAcceptance(baseRequest);
        doRequest(observable, baseRequest);
    }

    /**
     * 获取项目列表id
     * @param baseRequest
     */
    public void getTaskProjectInfo(TaskProjectInfoRequest baseRequest) {
        String url = HttpConstant.TASK_SERVER + "km-jps-task/";
        ITaskApi taskApi = HttpManager.getIns().getTaskRetrofitClass(ITaskApi.class, url);
        // Passes source and space id as the only arguments.
        Observable observable = taskApi.taskProjectInfo(baseRequest.getSource(), baseRequest.getSpaceId());
        doRequest(observable, baseRequest);
    }

    public void getTaskQueryContactByKeyword(TaskQueryAddressBookByKeywordRequest baseRequest) {
        // Uses the "km-icenter-addresearch/" base path and passes the creator short id and the
        // keyword.
        String url = HttpConstant.TASK_SERVER + "km-icenter-addresearch/";
        ITaskApi taskApi = HttpManager.getIns().getTaskRetrofitClass(ITaskApi.class, url);
        Observable observable = taskApi.getTaskQueryContactByKeyword(baseRequest.getCreaterShortId(), baseRequest
                .getKeyword());
        doRequest(observable, baseRequest);
    }

    public void getTaskHotTag(TaskHotTagRequest baseRequest) {
        String url = HttpConstant.TASK_SERVER + "km-jps-task/";
        ITaskApi taskApi = HttpManager.getIns().getTaskRetrofitClass(ITaskApi.class, url);
        // Only topSize is passed, bounding how many tags are asked for.
        Observable observable = taskApi.getTaskHotTag(baseRequest.getTopSize());
        doRequest(observable, baseRequest);
    }

    /**
     * 分享日志上报
     * @param baseRequest
     */
    public void taskShareLog(TaskShareLogRequest baseRequest) {
        String url = HttpConstant.TASK_SERVER + "km-jps-task/";
        ITaskApi taskApi = HttpManager.getIns().getTaskRetrofitClass(ITaskApi.class, url);
        // The whole request object is passed. The outcome still goes through the same callbacks,
        // toasts and progress rules as every other request.
        Observable observable = taskApi.taskShareLog(baseRequest);
        doRequest(observable, baseRequest);
    }

}
