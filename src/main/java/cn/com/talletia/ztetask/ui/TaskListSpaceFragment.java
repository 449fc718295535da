/*
 * Shows a paged list of tasks for one space and lets the user open, progress, accept, filter and
 * re-sort them. The factory puts the space id in the arguments, and onViewCreated reads it, builds
 * the views and starts loading. Loading first asks the presenter for the space's project; only
 * when that succeeds is the project id written into the shared list request and page 1 requested.
 * Refresh, load-more, the type dropdown and the filter dialog all change the same mReqParam and
 * send it with an HTTP_REQ_* flagCode, and httpSuccess and httpFail branch on those same codes.
 * Results from started activities either patch rows in mData in place or reload from the start.
 */
package cn.com.talletia.ztetask.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.framework.data.utils.ClickUtils;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.adapter.TaskListRvAdapter;
import cn.com.talletia.ztetask.adapter.TaskTypeListAdapter;
import cn.com.talletia.ztetask.dialog.SpineerPopWindow;
import cn.com.talletia.ztetask.dialog.TaskListFilterDialog;
import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;
import cn.com.talletia.ztetask.entity.TaskInfo;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.TaskProjectInfo;
import cn.com.talletia.ztetask.entity.TaskTypeItemInfo;
import cn.com.talletia.ztetask.entity.TaskUserInfo;
import cn.com.talletia.ztetask.entity.request.TaskAcceptanceRequest;
import cn.com.talletia.ztetask.entity.request.TaskProjectInfoRequest;
import cn.com.talletia.ztetask.entity.request.TaskSpaceListRequest;
import cn.com.talletia.ztetask.entity.response.TaskProjectInfoResponse;
import cn.com.talletia.ztetask.entity.response.TaskSpaceListResponse;
import cn.com.talletia.ztetask.utils.TaskLogger;
import cn.com.talletia.ztetask.widget.EasyAdapterOnClickListener;
import cn.com.talletia.ztetask.widget.EasyRecyclerView;
import cn.com.talletia.ztetask.widget.EasyRecyclerViewManager;
import cn.com.talletia.ztetask.widget.ServiceAddUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskListSpaceFragment extends TaskBaseFragment implements View.OnClickListener {
    /**
     * Request codes for the activities started from row clicks; onActivityResult branches on these
     * values.
     */
    private static final int REQUEST_TASK_ADD_PROGRESS = 1000;
    private static final int REQUEST_TASK_EDIT = 1001;
    private static final int REQUEST_TASK_REFRESH = 1002;
    private static final String KEY_SPACE_ID = "key_space_id";
    private static final int REQUEST_TASK_ACCEPTANCE = 1003;
    public static final int SHARE_ADD_MAN = 106;

    /**
     * Backing list passed to the adapter, which reads it directly, so every change here must be
     * followed by notifyDataSetChanged.
     */
    private final List<TaskInfo> mData = new ArrayList<>();
    private TaskListRvAdapter mAdapter;
    /**
     * One request object reused for every list call, so page, list type, project id, status and
     * any filter values set on it carry over from one call to the next.
     */
    private TaskSpaceListRequest mReqParam = new TaskSpaceListRequest();

    /**
     * Entries for the task-type dropdown; exactly one is marked selected after any pick, and that
     * one's name is the menu label.
     */
    private final List<TaskTypeItemInfo> taskTypes = new ArrayList<>();

    /**
     * Empty until initData reads the argument; initLoad sends nothing while it is empty.
     */
    private String spaceId = "";
    private String projectId = "";
    private View mView;
    View viewAapha;
    EasyRecyclerView easy_recycler;
    TextView tvTaskTypeMenu;
    ImageView ivTaskTypeIcon;
    RelativeLayout tlMenuContainer;
    TextView httpErrorTxt;
    ImageView httpErrorImg;
    TextView tv_filter;
    TaskInfo currClickShareTaskInfo = null;

    /**
     * Handles clicks on views inside a row; position indexes mData directly.
     */
    private EasyAdapterOnClickListener easyAdapterOnClickListener = new EasyAdapterOnClickListener() {
        @Override
        public void onClick(View view, int position) {
            int id = view.getId();
            // Closes the menu on every other row and flips this row's, so at most one row menu is
            // open afterwards; tapping an already open row leaves all menus closed.
            if (id == R.id.iv_task_list_menu) {
                for (int i = 0; i < mData.size(); i++) {
                    if (i != position) {
                        mData.get(i).setShowMenu(false);
                    } else {
                        TaskInfo itemTaskInfo = mData.get(position);
                        itemTaskInfo.setShowMenu(!itemTaskInfo.isShowMenu());
                    }
                }
                // A full notify is used because more than one row may have changed.
                mAdapter.notifyDataSetChanged();
            } else if (id == R.id.rl_content) {
                TaskInfo taskInfo = mData.get(position);
                // The edited task or a reload flag comes back through onActivityResult under
                // REQUEST_TASK_EDIT.
                TaskDetailActivityNew.actionStartForResult(TaskListSpaceFragment.this, taskInfo.getId(), REQUEST_TASK_EDIT,
                        "space_task_detail", getString(R.string.task_space_task_detail),true);
            } else if (id == R.id.rl_task_list_menu_share) {
            } else if (id == R.id.rl_task_list_menu_progress) {
                TaskInfo taskInfo = mData.get(position);
                TaskProgressCreateActivity.actionStartForResult(TaskListSpaceFragment.this, taskInfo.getId(),
                        REQUEST_TASK_ADD_PROGRESS, "prog_list_submit",
                        getString(R.string.task_space_prog_list_submit));
                addTrackAgent("prog_list", getString(R.string.task_space_prog_list));
            } else if (id == R.id.rl_task_list_menu_comment) {
            } else if (id == R.id.fl_acceptance) {
                TaskInfo taskInfo = mData.get(position);
                // The acceptance request is built carrying only the task id.
                TaskAcceptanceRequest reqParam = new TaskAcceptanceRequest();
                reqParam.setTaskId(taskInfo.getId());
                TaskAcceptanceActivity.actionStartForResult(TaskListSpaceFragment.this, reqParam,
                        REQUEST_TASK_ACCEPTANCE, "check_list_submit",
                        getString(R.string.task_space_check_list_submit));
                addTrackAgent("check_list", getString(R.string.task_space_check_list));
            }
        }

        // Returning false leaves long presses unconsumed.
        @Override
        public boolean onLongClick(View view, int position) {
            return false;
        }
    };


    /**
     * Action codes sent as flagCode and matched in httpSuccess and httpFail.
     */
    private final int HTTP_REQ_FIRST = 1;   //刷新
    private final int HTTP_REQ_MORE = 2;    //加载更多
    private final int HTTP_REQ_TASK_SEARCH_PROJECT = 3; //根据spaceId查项目

    public static TaskListSpaceFragment getInstanceSpace(String spaceId) {
        TaskListSpaceFragment fragment = new TaskListSpaceFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SPACE_ID, spaceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_task_space, null);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData fills taskTypes and spaceId before initViews reads the selected
        // type for the label, and views and listeners exist before initLoad starts requests whose
        // callbacks touch them.
        initData();
        initViews();
        initViewEvents();
        initLoad();
    }

    private void initData() {
        ServiceAddUtils.createTaskData(getContext());
        taskTypes.clear();
        // Type codes run 0 to 3 and code 1 starts selected, but mReqParam's list type is set from
        // this list only when the user picks from the dropdown.
        taskTypes.add(new TaskTypeItemInfo(getString(R.string.str_task_all), 0, false));
        taskTypes.add(new TaskTypeItemInfo(getString(R.string.str_task_principal), 1, true));
        taskTypes.add(new TaskTypeItemInfo(getString(R.string.str_task_join), 2, false));
        taskTypes.add(new TaskTypeItemInfo(getString(R.string.str_task_created), 3, false));

        Bundle args = getArguments();
        if (args != null) {
            // TextUtils.isEmpty in initLoad treats a missing (null) value the same as an empty
            // one.
            spaceId = args.getString(KEY_SPACE_ID);
        }
    }

    private void initViews() {
        viewAapha = mView.findViewById(R.id.view_alpha);
        easy_recycler = mView.findViewById(R.id.easy_recycler);
        tvTaskTypeMenu = mView.findViewById(R.id.tv_task_type);
        ivTaskTypeIcon = mView.findViewById(R.id.iv_task_type_icon);
        tlMenuContainer = mView.findViewById(R.id.rl_task_menu_container);
        httpErrorTxt = mView.findViewById(R.id.httpErrorTxt);
        httpErrorImg = mView.findViewById(R.id.httpErrorImg);
        tv_filter = mView.findViewById(R.id.tv_filter);
        viewAapha.setAlpha(0.5f);

        mAdapter = new TaskListRvAdapter(getContext(), mData);
        mAdapter.setEasyAdapterOnClickListener(easyAdapterOnClickListener);
        easy_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The footer and header of the recycler view are both shown.
        easy_recycler.showFooter(true);
        easy_recycler.showHeader(true);
        easy_recycler.setAdapter(mAdapter);

        // With the list built in initData this sets the label to the code 1 entry.
        for (TaskTypeItemInfo taskTypeItemInfo : taskTypes) {
            if (taskTypeItemInfo.isSelected()) {
                tvTaskTypeMenu.setText(taskTypeItemInfo.getTypeName());
            }
        }
    }

    private void initViewEvents() {
        tvTaskTypeMenu.setOnClickListener(v -> {
            // Taps that isFastClick(300) reports as too quick after the last one are dropped, so
            // repeated taps do not stack popups.
            if (ClickUtils.INSTANCE.isFastClick(300)) {
                return;
            }
            showTaskTypeWindow();
        });

        easy_recycler.setRefreshListener(new EasyRecyclerViewManager.RefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 with showProgress off; the reply replaces
                // mData.
                mReqParam.setPage(1);
                mReqParam.flagCode=HTTP_REQ_FIRST;
                mReqParam.showProgress=false;
                mPresenter.getTaskListSpace(mReqParam);
            }
        });

        easy_recycler.setLoadMoreListener(new EasyRecyclerViewManager.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; httpFail lowers it again, so after a
                // failed move from page 3 to 4 the next load-more asks for page 4 again.
                mReqParam.setPage(mReqParam.getPage() + 1);
                mReqParam.flagCode=HTTP_REQ_MORE;
                mReqParam.showProgress=false;
                mPresenter.getTaskListSpace(mReqParam);
            }
        });

        tv_filter.setOnClickListener(this);
    }

    private void showTaskTypeWindow() {
        final SpineerPopWindow popWindow = new SpineerPopWindow(getContext());
        popWindow.setAnimationStyle(R.style.SpineerPopAnimation);
        popWindow.setAdapter(new TaskTypeListAdapter(getContext(), taskTypes));
        popWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clearing every flag before setting the chosen one keeps a single selection.
                for (TaskTypeItemInfo taskTypeItemInfo : taskTypes) {
                    taskTypeItemInfo.setSelected(false);
                }
                TaskTypeItemInfo taskTypeItemInfo = taskTypes.get(i);
                taskTypeItemInfo.setSelected(true);
                tvTaskTypeMenu.setText(taskTypeItemInfo.getTypeName());
                ivTaskTypeIcon.setImageResource(R.drawable.icon_gray_down);
                viewAapha.setVisibility(View.GONE);
                popWindow.dismiss();
                // A new type restarts at page 1, and because flagCode is HTTP_REQ_FIRST the reply
                // replaces the list.
                mReqParam.setListType(taskTypeItemInfo.getTypeCode());
                mReqParam.setPage(1);
                mReqParam.flagCode=HTTP_REQ_FIRST;
                mReqParam.showProgress=true;
                mPresenter.getTaskListSpace(mReqParam);
            }
        });
        // Opening shows the dim overlay and the up arrow; a pick in onItemClick hides the overlay
        // and restores the down arrow.
        popWindow.showAsDropDown(tlMenuContainer);
        viewAapha.setVisibility(View.VISIBLE);
        ivTaskTypeIcon.setImageResource(R.drawable.icon_gray_up);
    }

    private void initLoad() {
        // Without a space id only an error is logged; no request is made and the list stays as it
        // is.
        if (TextUtils.isEmpty(spaceId)) {
            TaskLogger.INSTANCE.e("task", "空间编号不可用");
        } else {
            initRequestTime();
            TaskProjectInfoRequest reqParam = new TaskProjectInfoRequest();
            // The status is set on the shared list request, not on the project request built here,
            // so it applies to every later list call.
            mReqParam.setStatus(16);
            reqParam.setSpaceId(spaceId);
            // The project lookup runs first; the list request is sent only from its success branch
            // once the project id is known.
            reqParam.flagCode = HTTP_REQ_TASK_SEARCH_PROJECT;
            reqParam.showProgress = true;
            mPresenter.getTaskProjectInfo(reqParam);
        }

    }

    //搜索Dialog
    @Override
    public void onClick(View v) {
        // tv_filter is the only view that registers this fragment as its click listener.
        if(v.getId() == R.id.tv_filter){
            // The dialog receives the shared mReqParam; sure() then reloads page 1 using that same
            // object.
            TaskListFilterDialog dialog=new TaskListFilterDialog(getActivity(),false,mReqParam);
            //点击确定按钮的回调
            dialog.setCallBack(new TaskListFilterDialog.OnClickCallBack() {
                @Override
                public void sure() {
                    mReqParam.setPage(1);
                    // The literal 1 equals HTTP_REQ_FIRST, so the result replaces the list.
                    mReqParam.flagCode=1;
                    mReqParam.showProgress=true;
                    mPresenter.getTaskListSpace(mReqParam);
                    addTrackAgent("page_search", getString(R.string.task_page_search));
                }
            });
            dialog.show();
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished progress causes a full reload through initLoad, which queries the project
        // again and then the list; otherwise only the matching row is updated.
        if (requestCode == REQUEST_TASK_ADD_PROGRESS) {
            TaskLogger.INSTANCE.i("task", "刷新任务列表");
            if (data != null) {
                TaskProgressInfo taskProgressInfo = (TaskProgressInfo) data.getSerializableExtra("intent_task_progress_info");
                if (taskProgressInfo != null) {
                    if (taskProgressInfo.isProgressFinish()) {
                        initLoad();
                    } else {
                        // The probe carries only the id, so indexOf finds the row only if
                        // TaskInfo.equals treats this probe as equal to the loaded task.
                        TaskInfo itemTaskInfo = new TaskInfo();
                        itemTaskInfo.setId(taskProgressInfo.getTaskId());
                        int i = mData.indexOf(itemTaskInfo);
                        if (i != -1) {
                            TaskInfo taskInfo = mData.get(i);
                            taskInfo.setCurrentValue(taskProgressInfo.getCurrentValue());
                            taskInfo.setLightStatus(taskProgressInfo.getStatus());
                            taskInfo.setLightRemark(taskProgressInfo.getRemark());
                            taskInfo.setCurrentRate(taskProgressInfo.getCurrentRate());
                            mData.set(i, taskInfo);
                        }
                        // The notify runs even when no row matched.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requestCode == REQUEST_TASK_EDIT) {
            if (data != null) {
                // When the detail screen asks for a list update, the list reloads from the project
                // query; otherwise the returned task replaces its row.
                boolean needUpdateList = data.getBooleanExtra("need_update_list", false);
                if (needUpdateList) {
                    initLoad();
                } else {
                    TaskInfo taskInfo = (TaskInfo) data.getSerializableExtra("intent_task_info");
                    if (null == taskInfo) {
                        return;
                    }
                    if (taskInfo != null) {
                        // Removing and re-adding at the same index keeps the task in its place in
                        // the list.
                        int i = mData.indexOf(taskInfo);
                        if (i != -1) {
                            mData.remove(i);
                            mData.add(i, taskInfo);
                        }
                        TaskLogger.INSTANCE.i("task", "任务详情返回刷新任务列表");
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requestCode == REQUEST_TASK_REFRESH) {
            // Reloads page 1 with the current filters and type.
            mReqParam.setPage(1);
            mReqParam.flagCode=HTTP_REQ_FIRST;
            mReqParam.showProgress=true;
            mPresenter.getTaskListSpace(mReqParam);
        }
        else if (SHARE_ADD_MAN == requestCode) {
        } else if (TaskListActivity.REQUEST_TASK_ADD == requestCode) {
            if (data != null) {
                TaskInfo taskInfo = (TaskInfo) data.getSerializableExtra("task_add");
                if (taskInfo != null) {
                    // A newly added task is put at the top instead of reloading, then the empty
                    // state is updated.
                    mData.add(0, taskInfo);
                    mAdapter.notifyDataSetChanged();
                }
                showError(mData.size() == 0, getString(R.string.task_list_filter_empty_data));
            }
        }
    }

    @Override
    public void httpSuccess(int action, String tag, TaskHttpBaseResponse response) {
        super.httpSuccess(action, tag, response);

        // Replies that arrive after the fragment is detached are ignored, because getString and
        // the views need an attached fragment.
        if(!isAdded()){
            return;
        }
        startCalcTime();
        switch (action) {
            case HTTP_REQ_FIRST:
                // A null or empty page leaves mData empty, so the empty message is shown by the
                // check at the end.
                List<TaskInfo> newList = ((TaskSpaceListResponse) response).getTaskInfos();
                boolean isEmpty = newList == null || newList.isEmpty();
                mData.clear();
                if (!isEmpty) {
                    mData.addAll(newList);
                }
                // Both indicators are stopped whatever gesture started the request.
                easy_recycler.refreshFinish();
                easy_recycler.loadMoreFinish();
                mAdapter.notifyDataSetChanged();
                addTrackAgentWithTime("icenter_task_index_space", getString(R.string.task_index_space));
                break;

            case HTTP_REQ_MORE:
                List<TaskInfo> moreList = ((TaskSpaceListResponse) response).getTaskInfos();
                easy_recycler.refreshFinish();
                easy_recycler.loadMoreFinish();
                // An empty page returns early, skipping the final empty-state check; the list
                // stays as it was and the page stays raised.
                if (moreList == null || moreList.isEmpty()) {
                    return;
                }
                mData.addAll(moreList);
                mAdapter.notifyDataSetChanged();
                addTrackAgentWithTime("icenter_task_index_space", getString(R.string.task_index_space));
                break;

            case HTTP_REQ_TASK_SEARCH_PROJECT:
                // The project id is stored on the shared request and the page reset, so every
                // later list call in this fragment is scoped to that project.
                TaskProjectInfo taskProjectInfo = ((TaskProjectInfoResponse) response).getTaskProjectInfo();
                projectId = taskProjectInfo.getId();
                mReqParam.setProjectId(projectId);
                mReqParam.setPage(1);
                mReqParam.flagCode=HTTP_REQ_FIRST;

                // Scans the managers for the first one whose number equals the current user's;
                // type 1 or 2 turns on the adapter's space permission, and the scan stops at that
                // first match whatever its type. Nothing here turns it back off.
                List<TaskUserInfo> managers = taskProjectInfo.getManagers();
                if (managers != null && managers.size() > 0) {
                    for (int i = 0; i < managers.size(); i++) {
                        String no = managers.get(i).getNo();
                        String currUserNo = AccountApiUtils.getCurrUserNo(false);
                        if (currUserNo != null && no != null && currUserNo.equals(no)) {
                            int type = managers.get(i).getType();
                            if (type == 1 || type == 2) {
                                mAdapter.setSpacePer(true);
                            }
                            break;
                        }
                    }
                }

                mReqParam.showProgress=true;
                mPresenter.getTaskListSpace(mReqParam);
                break;
        }
        // Runs after each branch except the empty load-more; after the project lookup mData is
        // usually still empty, so the empty message shows while the list request is pending.
        showError(mData.size() == 0, getString(R.string.task_list_filter_empty_data));
    }

    @Override
    public void httpFail(int action, String tag, String error, String des) {
        super.httpFail(action, tag, error, des);
        if(!isAdded()){
            return;
        }
        // A failure shows only the network text. A failed load-more keeps the loaded rows and
        // steps the page back; any other failure clears the list. The error image keeps its
        // current visibility.
        httpErrorTxt.setText(getString(R.string.task_network_unavailable));
        httpErrorTxt.setVisibility(View.VISIBLE);
        // Only a failed load-more keeps rows, stepping the page back so the same page is asked for
        // next time.
        if (action == HTTP_REQ_MORE) {
            mReqParam.setPage(mReqParam.getPage() - 1);
        } else {
            mData.clear();
        }
        mAdapter.notifyDataSetChanged();
        easy_recycler.refreshFinish();
        easy_recycler.loadMoreFinish();
    }

    /**
     * Shows or hides the text and the image together; a false error hides both whatever text is
     * set.
     */
    private void showError(boolean error, String errMsg) {
        if(!isAdded()){
            return;
        }
        if (error) {
            httpErrorTxt.setText(errMsg);
            httpErrorTxt.setVisibility(View.VISIBLE);
            httpErrorImg.setVisibility(View.VISIBLE);
        } else {
            httpErrorTxt.setVisibility(View.GONE);
            httpErrorImg.setVisibility(View.GONE);
        }
    }
}
