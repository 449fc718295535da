/*
 * Shows a paged, pull-to-refresh list of tasks and keeps it in step with the screens opened from
 * it. One shared TaskListRequest, mReqParam, carries the page number, list type, filters and a
 * flagCode that marks first-page or next-page loads. Refresh, load-more, the task type dropdown,
 * the filter dialog and returned results all adjust this request and then call
 * mPresenter.getTaskListWorkbench. httpSuccess and httpFail read the load kind back from their
 * method argument, then either replace or extend mData and show or hide the empty and error
 * message. Row taps open task detail, progress entry or acceptance, and their results either patch
 * a single entry or reload the first page.
 */
package cn.com.talletia.ztetask.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.talletia.framework.data.utils.ClickUtils;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.adapter.TaskListRvAdapter;
import cn.com.talletia.ztetask.adapter.TaskTypeListAdapter;
import cn.com.talletia.ztetask.dialog.SpineerPopWindow;
import cn.com.talletia.ztetask.dialog.TaskListFilterDialog;
import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;
import cn.com.talletia.ztetask.entity.TaskInfo;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.TaskTypeItemInfo;
import cn.com.talletia.ztetask.entity.request.TaskAcceptanceRequest;
import cn.com.talletia.ztetask.entity.request.TaskListRequest;
import cn.com.talletia.ztetask.entity.response.TaskListResponse;
import cn.com.talletia.ztetask.widget.EasyAdapterOnClickListener;
import cn.com.talletia.ztetask.widget.EasyRecyclerView;
import cn.com.talletia.ztetask.widget.EasyRecyclerViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表页
 */
public class TaskListFragmentNew extends TaskBaseFragment implements View.OnClickListener {

    /**
     * Holds the four dropdown entries built in initData. The entry at index 1 has type code 1; it
     * is the one that the first load and the acceptance result select.
     */
    private final List<TaskTypeItemInfo> taskTypes = new ArrayList<>();

    private View mView;//当前View
    private long requestTime;
    private TaskInfo currClickShareTaskInfo = null;
    ImageView ivTaskTypeIcon;//任务类型图标

    /**
     * 任务集合
     */
    public final List<TaskInfo> mData = new ArrayList<>();

    /* ================== 公共 ============================ */
    EasyRecyclerView easy_recycler;//列表
    /**
     * The adapter is built over mData itself, so each change to mData below is followed by
     * notifyDataSetChanged to redraw the list.
     */
    public TaskListRvAdapter mAdapter;//列表适配器
    /* ================== 任务类型菜单 ============================ */
    RelativeLayout tlMenuContainer;//任务类型容器
    RelativeLayout mTaskTypeContainer;//任务类型容器
    TextView tvTaskTypeMenu;//任务类型
    View viewAapha;//任务类型透明度
    /* ================== 报错 ============================ */
    TextView httpErrorTxt;//网络错误提示
    ImageView httpErrorImg;//网络错误图标
    private long refreshViewTime;
    TextView tv_filter;//列表过滤


    /**
     * This default is replaced in initViews when the arguments carry a request.
     */
    private TaskListRequest mReqParam = new TaskListRequest();//请求参数

    /**
     * 列表点击事件监听
     */
    private EasyAdapterOnClickListener easyAdapterOnClickListener = new EasyAdapterOnClickListener() {
        @Override
        public void onClick(View view, int position) {
            // position indexes mData directly, so every branch below reads the tapped task with
            // mData.get(position).
            int id = view.getId();
            //1.菜单点击
            if (id == R.id.iv_task_list_menu) {
                // At most one row menu is open at a time. For example, with row 0 open, a tap on
                // row 2's menu closes row 0 and opens row 2; a second tap on row 2 closes it.
                for (int i = 0; i < mData.size(); i++) {
                    if (i != position) {
                        //菜单都消失
                        mData.get(i).setShowMenu(false);
                    } else {
                        TaskInfo taskInfo = mData.get(position);
                        //显示菜单
                        taskInfo.setShowMenu(!taskInfo.isShowMenu());
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else if (id == R.id.rl_content) {//2.详情跳转
                TaskInfo taskInfo = mData.get(position);
                // The detail result comes back under REQUEST_TASK_EDIT and either reloads the list
                // or replaces this row.
                TaskDetailActivityNew.actionStartForResult(TaskListFragmentNew.this, taskInfo.getId(), REQUEST_TASK_EDIT,
                        "work_user_task_detail",
                        getString(R.string.task_work_task_detail),
                        false);
            } else if (id == R.id.rl_task_list_menu_share) {//3.分享跳转
                currClickShareTaskInfo = mData.get(position);
                shareToSingle();
            } else if (id == R.id.rl_task_list_menu_progress) {//4. 进度跳转
                TaskInfo taskInfo = mData.get(position);
                // The result comes back under REQUEST_TASK_ADD_PROGRESS and either reloads the
                // list or updates this row's progress fields.
                TaskProgressCreateActivity.actionStartForResult(TaskListFragmentNew.this, taskInfo.getId(), REQUEST_TASK_ADD_PROGRESS,
                        "work_prog_list_submit",
                        getString(R.string.task_space_prog_list_submit));
                addTrackAgent("work_prog_list", getString(R.string.task_space_prog_list));
            } else if (id == R.id.rl_task_list_menu_comment) {//评论不处理

            } else if (id == R.id.fl_acceptance) {//5.验收跳转
                TaskInfo taskInfo = mData.get(position);

                // 开启实施验收页面
                TaskAcceptanceRequest request = new TaskAcceptanceRequest();
                request.setTaskId(taskInfo.getId());
                // The result comes back under REQUEST_TASK_ACCEPTANCE, which switches the list to
                // type 1 and reloads it.
                TaskAcceptanceActivity.actionStartForResult(TaskListFragmentNew.this,
                        request,
                        REQUEST_TASK_ACCEPTANCE,
                        "work_check_list_submit",
                        getString(R.string.task_space_check_list_submit));
                addTrackAgent("work_check_list", getString(R.string.task_space_check_list));
            }
        }

        @Override
        public boolean onLongClick(View view, int position) {
            return false;
        }
    };

    //刷新，第一页
    private final int HTTP_REQ_FIRST = 1;
    //刷新 下一页
    private final int HTTP_REQ_MORE = HTTP_REQ_FIRST + 1;
    /**
     * This value equals TaskListActivity.REQUEST_TASK_REFRESH, so the refresh code the host
     * activity forwards lands in the acceptance branch.
     */
    public static final int REQUEST_TASK_ACCEPTANCE = 1002;//验收提交
    private static final int REQUEST_TASK_EDIT = 1001;//任务编辑
    private static final int REQUEST_TASK_ADD_PROGRESS = 1000;//添加任务进度
    //添加分享请求
    public static final int SHARE_ADD_MAN = 106;


    /**
     * 获取当前页面
     */
    public static TaskListFragmentNew getIns(TaskListRequest request) {
        // The request is stored in the arguments under the activity's key, and initViews reads it
        // back under that key.
        TaskListFragmentNew fragment = new TaskListFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TaskListActivity.INTENT_REQUEST, request);
        fragment.setArguments(bundle);
        return fragment;
    }


    /* =================== Fragment生命周期 ======================== */
    //进入fragment生命周期如下：
    //1.onAttach()
    //2.onCreate()
    //3.onCreateView()
    //4.onViewCreated()
    //5.onActivityCreated()
    //6.onViewStateRestored() 在onActivitycreated()方法调用
    //7.onStart()
    //8.onResume()


    //退出fragment生命周期如下：
    //1.onPause()
    //2.onStop()
    //3.onDestroyView()
    //4.onDestroy()
    //5.onDetach()
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent and kept in mView, which initViews uses for all
        // its lookups.
        mView = inflater.inflate(R.layout.fragment_task_new, null);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The order matters: initData fills taskTypes, initViews finds the views and creates the
        // adapter, initViewEvents attaches listeners to those views, and initLoad writes to
        // tvTaskTypeMenu.
        super.onViewCreated(view, savedInstanceState);
        //0.初始化数据
        initData();
        //1.初始化View
        initViews();
        //2.初始化View事件
        initViewEvents();
        //3.初始化数据
        initLoad();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        //任务类型选择
        taskTypes.clear();
        // Type codes 0 to 3 match the cases in addTaskTypeTrackAgent; the entry with code 1 starts
        // out selected.
        taskTypes.add(new TaskTypeItemInfo(getString(R.string.str_task_all), 0, false));
        taskTypes.add(new TaskTypeItemInfo(getString(R.string.str_task_principal), 1, true));
        taskTypes.add(new TaskTypeItemInfo(getString(R.string.str_task_join), 2, false));
        taskTypes.add(new TaskTypeItemInfo(getString(R.string.str_task_created), 3, false));
        // This applies to the default request only; if the arguments hold a request, initViews
        // swaps in that object and this setting does not carry over.
        mReqParam.showProgress = false;
    }

    /**
     * 初始化View
     */
    private void initViews() {
        viewAapha = mView.findViewById(R.id.view_alpha);
        easy_recycler = mView.findViewById(R.id.easy_recycler);
        tvTaskTypeMenu = mView.findViewById(R.id.tv_task_type);
        ivTaskTypeIcon = mView.findViewById(R.id.iv_task_type_icon);
        tlMenuContainer = mView.findViewById(R.id.rl_task_menu_container);
        httpErrorTxt = mView.findViewById(R.id.httpErrorTxt);
        httpErrorImg = mView.findViewById(R.id.httpErrorImg);
        tv_filter = mView.findViewById(R.id.tv_filter);
        mTaskTypeContainer = mView.findViewById(R.id.rl_task_type_container);
        // A half-transparent overlay that is shown while the type dropdown is open.
        viewAapha.setAlpha(0.5f);
        //任务列表菜单
        mAdapter = new TaskListRvAdapter(getContext(), mData);
        mAdapter.setEasyAdapterOnClickListener(easyAdapterOnClickListener);
        easy_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        easy_recycler.showFooter(true);
        easy_recycler.showHeader(true);
        easy_recycler.setAdapter(mAdapter);
        // The arguments are expected to come from getIns. The request read here becomes mReqParam
        // for all later loads, though loadFirstDatas still overwrites its page, status and list
        // type.
        Object object = getArguments().getSerializable(TaskListActivity.INTENT_REQUEST);
        if (null != object && object instanceof TaskListRequest) {
            mReqParam = (TaskListRequest) object;
        }
    }

    /**
     * 初始化View事件
     */
    private void initViewEvents() {
        mTaskTypeContainer.setOnClickListener(view -> {
            // A tap that ClickUtils reports as a fast click within 300 ms is dropped, so the
            // dropdown does not open twice.
            if (ClickUtils.INSTANCE.isFastClick(300L)) {
                return;
            }
            showTaskTypeWindow();
        });
        easy_recycler.setRefreshListener(new EasyRecyclerViewManager.RefreshListener() {
            @Override
            public void onRefresh() {
                initRequestTime();
                // Pull-to-refresh always restarts at page 1 and marks the load as first-page, so
                // httpSuccess replaces the list rather than appending to it.
                mReqParam.setPage(1);
                mReqParam.flagCode = HTTP_REQ_FIRST;
                mReqParam.showProgress = false;
                mPresenter.getTaskListWorkbench(mReqParam);
            }
        });
        easy_recycler.setLoadMoreListener(new EasyRecyclerViewManager.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                initRequestTime();
                // The page is advanced before the request is sent. The response handlers move it
                // back when the request fails or returns an empty page.
                mReqParam.setPage(mReqParam.getPage() + 1);
                mReqParam.flagCode = HTTP_REQ_MORE;
                mReqParam.showProgress = false;
                mPresenter.getTaskListWorkbench(mReqParam);
            }
        });

        tv_filter.setOnClickListener(this);
    }

    /**
     * 初始化任务类型菜单
     */
    private void showTaskTypeWindow() {
        SpineerPopWindow window = new SpineerPopWindow(getContext());
        window.setAnimationStyle(R.style.SpineerPopAnimation);
        window.setAdapter(new TaskTypeListAdapter(getContext(), taskTypes));
        window.setOnItemClickListener((parent, view, position, id) -> {
            // Selection is single: every entry is cleared first, then only the tapped one is
            // marked.
            for (TaskTypeItemInfo taskTypeItemInfo : taskTypes) {
                taskTypeItemInfo.setSelected(false);
            }
            TaskTypeItemInfo model = taskTypes.get(position);
            model.setSelected(true);
            tvTaskTypeMenu.setText(model.getTypeName());
            // Only the list type changes here; status and filters stay as they are, and the page
            // is reset to 1 so the new list replaces the old one.
            mReqParam.setListType(model.getTypeCode());
            //切换界面类型后，状态不作处理。
            mReqParam.setPage(1);
            mReqParam.flagCode = HTTP_REQ_FIRST;
            initRequestTime();
            mPresenter.getTaskListWorkbench(mReqParam);
            window.dismiss();
        });
        // However the dropdown closes, whether by an item tap or by touching outside, the overlay
        // is hidden and the arrow points down again.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                viewAapha.setVisibility(View.GONE);
                ivTaskTypeIcon.setImageResource(R.drawable.icon_gray_down);
            }
        });
        // Both branches anchor the dropdown under tlMenuContainer with no offset; the overload
        // with offsets is used only from API 24 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            window.showAsDropDown(tlMenuContainer, 0, 0);
        } else {
            window.showAsDropDown(tlMenuContainer);
        }
        viewAapha.setVisibility(View.VISIBLE);
        ivTaskTypeIcon.setImageResource(R.drawable.icon_gray_up);
    }

    /**
     * 初始化执行
     */
    private void initLoad() {
        loadFirstDatas();
    }

    private void addTaskTypeTrackAgent(int typeCode) {
        // Records a timed tracking event for the list type just loaded; a type code outside 0 to 3
        // records nothing.
        switch (typeCode) {
            case 0:
                addTrackAgentWithTime("allTaskList", getString(R.string.task_allTaskList));
                break;
            case 2:
                addTrackAgentWithTime("partake", getString(R.string.task_partake));
                break;
            case 3:
                addTrackAgentWithTime("mycreate", getString(R.string.task_mycreate));
                break;
            case 1:
                addTrackAgentWithTime("myowner", getString(R.string.task_myowner));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id1 = view.getId();
        //筛选操作
        if (id1 == R.id.tv_filter) {
            // The dialog is given mReqParam itself, and sure() reloads page 1 with that same
            // object, so any filter choices the dialog stores in it go out with the request.
            TaskListFilterDialog dialog = new TaskListFilterDialog(getActivity(), true, mReqParam);
            dialog.setCallBack(new TaskListFilterDialog.OnClickCallBack() {
                @Override
                public void sure() {
                    initRequestTime();
                    mReqParam.setPage(1);
                    mReqParam.flagCode = HTTP_REQ_FIRST;
                    mPresenter.getTaskListWorkbench(mReqParam);
                    addTrackAgent("work_page_search", getString(R.string.task_page_search));
                }
            });
            dialog.show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TASK_ADD_PROGRESS) {
            if (data != null) {
                TaskProgressInfo info = (TaskProgressInfo) data
                        .getSerializableExtra("intent_task_progress_info");
                if (null != info) {
                    // A finished progress reloads the first page; any other progress only updates
                    // the matching row's value, status light, remark and rate in place.
                    if (info.isProgressFinish()) {
                        loadFirstDatas();
                    } else {
                        TaskInfo taskInfo = new TaskInfo();
                        taskInfo.setId(info.getTaskId());
                        // The probe carries only the id, so a row is found only if TaskInfo
                        // equality matches on id. When nothing matches, the list is unchanged but
                        // still redrawn.
                        int index = mData.indexOf(taskInfo);
                        if (index != -1) {
                            taskInfo = mData.get(index);
                            taskInfo.setCurrentValue(info.getCurrentValue());
                            taskInfo.setLightStatus(info.getStatus());
                            taskInfo.setLightRemark(info.getRemark());
                            taskInfo.setCurrentRate(info.getCurrentRate());
                            mData.set(index, taskInfo);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requestCode == REQUEST_TASK_EDIT) {// 任务编辑
            if (data == null) {
                return;
            }

            // 任务编辑
            if (data.getBooleanExtra("need_update_list", false)) {
                // 需要刷新列表
                loadFirstDatas();
            } else {
                TaskInfo taskInfo = (TaskInfo) data
                        .getSerializableExtra("intent_task_info");
                if (taskInfo == null) {
                    return;
                }
                if (taskInfo != null) {
                    // The edited task is found by equality with the returned object, then removed
                    // and put back at the same index so the row keeps its place.
                    int index = mData.indexOf(taskInfo);
                    if (index != -1) {
                        mData.remove(index);
                        mData.add(index, taskInfo);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

        } else if (requestCode == SHARE_ADD_MAN) {// 添加参与人

        } else if (requestCode == REQUEST_TASK_ACCEPTANCE) {//有任务提交验收
            //切换到我负责的任务类型并刷新
            initRequestTime();
            mReqParam.setPage(1);
            mReqParam.flagCode = HTTP_REQ_FIRST;
            for (TaskTypeItemInfo taskTypeItemInfo : taskTypes) {
                taskTypeItemInfo.setSelected(false);
            }
            TaskTypeItemInfo model = taskTypes.get(1);
            model.setSelected(true);
            tvTaskTypeMenu.setText(model.getTypeName());
            mReqParam.setListType(model.getTypeCode());
            mPresenter.getTaskListWorkbench(mReqParam);
        } else if (TaskListActivity.REQUEST_TASK_ADD == requestCode && data != null) {
            // A created task is put at the top without a reload. showError then hides the empty
            // message whenever the list holds at least one task.
            TaskInfo taskInfo = (TaskInfo) data.getSerializableExtra("task_add");
            if (taskInfo != null) {
                mData.add(0, taskInfo);
                mAdapter.notifyDataSetChanged();
            }
            showError(mData.size() == 0, getString(R.string.task_list_filter_empty_data));
        }
    }

    /**
     * 加载第一页信息
     */
    private void loadFirstDatas() {
        // Resets the request to the defaults: page 1, first-page load, status 16 and list type 1,
        // with the matching label and dropdown selection. For example, after the user picks the
        // entry with code 0, a finished progress result brings the list back to type 1.
        mReqParam.setPage(1);
        mReqParam.flagCode = HTTP_REQ_FIRST;
        tvTaskTypeMenu.setText(getString(R.string.str_task_principal));
        mReqParam.setStatus(16);
        mReqParam.setListType(1);
        for (TaskTypeItemInfo taskTypeItemInfo : taskTypes) {
            taskTypeItemInfo.setSelected(taskTypeItemInfo.getTypeCode() == 1);
        }
        initRequestTime();
        mPresenter.getTaskListWorkbench(mReqParam);
    }

    /* ================================ 接口回调 ================================ */
    @Override //接口调用成功
    public void httpSuccess(int method, String url, TaskHttpBaseResponse response) {
        super.httpSuccess(method, url, response);
        // A response that arrives after the fragment has been detached is dropped before any view
        // is touched.
        if (!isAdded()) {
            return;
        }
        startCalcTime();
        // The cast assumes that every request this fragment sends is answered with a
        // TaskListResponse.
        TaskListResponse models = (TaskListResponse) response;
        List<TaskInfo> infos = models.getTaskInfos();
        boolean listIsEmpty = infos == null || infos.isEmpty();
        // method is compared against the same constants written into mReqParam.flagCode before
        // each request.
        if (method == HTTP_REQ_FIRST) {
            // A first-page load replaces the whole list, and a null or empty result simply clears
            // it.
            if (!listIsEmpty) {
                mData.clear();
                mData.addAll(infos);
            } else {
                mData.clear();
            }
            easy_recycler.refreshFinish();
            easy_recycler.loadMoreFinish();
            mAdapter.notifyDataSetChanged();
        } else if (method == HTTP_REQ_MORE) {
            easy_recycler.refreshFinish();
            easy_recycler.loadMoreFinish();
            if (listIsEmpty) {
                // For example, with page 3 shown, load-more asks for page 4; an empty answer moves
                // the page back to 3, so the next load-more asks for page 4 again. The return also
                // skips tracking and the empty-message update.
                mReqParam.setPage(mReqParam.getPage() - 1);
                return;
            }
            mData.addAll(infos);
            mAdapter.notifyDataSetChanged();
        }
        // Tracking uses the list type held in mReqParam when the response arrives.
        addTaskTypeTrackAgent(mReqParam.getListType());
        showError(mData.size() == 0, getString(R.string.task_list_filter_empty_data));
    }

    @Override //接口报错
    public void httpFail(int method, String url, String errorCode, String error) {
        super.httpFail(method, url, errorCode, error);
        if (!isAdded()) {
            return;
        }
        // On a first-page failure the list is cleared; on a next-page failure the page is moved
        // back. The network message is shown. The error image's visibility is left as it was.
        httpErrorTxt.setText(getString(R.string.task_network_unavailable));
        httpErrorTxt.setVisibility(View.VISIBLE);
        // Every code other than HTTP_REQ_MORE is treated as a first-page failure and clears the
        // list.
        if (method == HTTP_REQ_MORE) {
            mReqParam.setPage(mReqParam.getPage() - 1);
        } else {
            mData.clear();
        }
        mAdapter.notifyDataSetChanged();
        // Both finish calls are made, so whichever spinner, refresh or load-more, started the
        // request is stopped.
        easy_recycler.refreshFinish();
        easy_recycler.loadMoreFinish();
    }

    /**
     * 显示或者隐藏 报错
     */
    private void showError(boolean isEmpty, String text) {
        // showError can be reached from onActivityResult as well, so the same detached check
        // guards the view updates here.
        if (!isAdded()) {
            return;
        }
        if (isEmpty) {
            httpErrorTxt.setText(text);
            httpErrorTxt.setVisibility(View.VISIBLE);
            httpErrorImg.setVisibility(View.VISIBLE);
        } else {
            httpErrorTxt.setVisibility(View.GONE);
            httpErrorImg.setVisibility(View.GONE);
        }
    }

    /**
     * 单个任务分享
     */
    private void shareToSingle() {

    }


}
