/*
 * Shows one task's details and lets its manager edit them. The task id comes in the launching
 * Intent, the presenter fetches the detail, and refreshDetailView stores it in mTaskDetailInfo,
 * works out the editable flag, fills every section and then requests sub-tasks, documents and
 * progress. Each edit opens a child screen. Its result comes back through onActivityResult, is
 * written into mTaskDetailInfo, and then the whole object is sent through requestEditTask.
 * Presenter callbacks and EventBus events refresh single sections in place, and isEdited is turned
 * into a RESULT_OK reply by myFinish so the caller can refresh its list.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.ChatSpaceInfo;
import cn.com.talletia.ztetask.entity.TaskContentAnnex;
import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskDocumentModel;
import cn.com.talletia.ztetask.entity.TaskExtendObj;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.TaskRemind;
import cn.com.talletia.ztetask.entity.TaskSubInfo;
import cn.com.talletia.ztetask.entity.TaskTag;
import cn.com.talletia.ztetask.entity.TaskUserInfo;
import cn.com.talletia.ztetask.entity.request.TaskAcceptanceRequest;
import cn.com.talletia.ztetask.entity.request.TaskProgressReplyRequest;
import cn.com.talletia.ztetask.event.RefreshProgressReplyViewEvent;
import cn.com.talletia.ztetask.event.RefreshTaskDetailEvent;
import cn.com.talletia.ztetask.event.RefreshTaskProgressEvent;
import cn.com.talletia.ztetask.event.ShowReplyPopEvent;
import cn.com.talletia.ztetask.manager.TaskManager;
import cn.com.talletia.ztetask.manager.TaskPaser;
import cn.com.talletia.ztetask.ui.taskdetail.ui.controlls.TaskDetailControlls;
import cn.com.talletia.ztetask.ui.taskdetail.ui.fragment.TaskDetailProgressFragment;
import cn.com.talletia.ztetask.ui.taskdetail.ui.popwindow.TaskDetailMorePop;
import cn.com.talletia.ztetask.ui.taskdetail.ui.popwindow.TimePickerPop;
import cn.com.talletia.ztetask.ui.taskdetail.ui.presenter.TaskDetailPresenter;
import cn.com.talletia.ztetask.utils.DataOperationUtil;
import cn.com.talletia.ztetask.utils.DensityUtil;
import cn.com.talletia.ztetask.utils.TaskLogger;
import cn.com.talletia.ztetask.utils.ToastUtil;
import cn.com.talletia.ztetask.widget.TaskDetailRemarkPopupwindow;
import cn.com.talletia.ztetask.widget.TaskItemLayout;
import cn.com.talletia.ztetask.widget.tablayout.SlidingTabLayout;
import cn.com.talletia.ztetask.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view: the presenter answers through the refresh and failure methods
 * below. Taps on the detail rows all go through the single onClick, which dispatches on view id.
 */
public class TaskDetailActivityNew extends TaskBasicActivity implements OnTabSelectListener,
        TaskDetailPresenter.View, View.OnClickListener {

    private final static String TAG = "TaskDetailActivityNew";

    /**
     * @param context       上下文
     * @param id            任务ID
     * @param requestCode   请求码
     * @param trackEventId  要埋点的事件ID
     * @param fromeString   埋点事件来源String
     * @param isSpace       是否是圈子
     */
    public static void actionStartForResult(
            Context context,
            int id,
            int requestCode,
            String trackEventId,
            String fromeString,
            boolean isSpace
    ) {
        // The cast below needs context to be an Activity; any other Context throws
        // ClassCastException before anything is started.
        Intent intent = getIntent(context, id, trackEventId, fromeString, isSpace);
        intent.putExtra(KEY_TASK_ID, id);
        intent.putExtra(INTENT_FROMESTRING, fromeString);
        intent.putExtra(INTENT_TRACKEVENTID, trackEventId);
        intent.putExtra(INTENT_ISSPACE, isSpace);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * @param fragment          fragment
     * @param taskId            任务ID
     * @param requestCode       请求码
     * @param trackEventId      要埋点的事件ID
     * @param fromeString       埋点事件来源String
     * @param isSpace           是否是圈子
     */
    public static void actionStartForResult(Fragment fragment,
                                            int taskId,
                                            int requestCode,
                                            String trackEventId,
                                            String fromeString,
                                            boolean isSpace) {
        // Starting from the fragment sends the result to that fragment's onActivityResult, not to
        // the host activity's.
        Intent intent = getIntent(fragment.getContext(), taskId, trackEventId, fromeString, isSpace);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the launch Intent for this screen. initData reads these four extras back, and any
     * extra that is not present keeps its default there.
     */
    public static Intent getIntent(Context context,
                                   int taskId,
                                   String trackEventId,
                                   String fromeString,
                                   boolean isSpace) {
        Intent intent = new Intent(context, TaskDetailActivityNew.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(INTENT_FROMESTRING, fromeString);
        intent.putExtra(INTENT_TRACKEVENTID, trackEventId);
        intent.putExtra(INTENT_ISSPACE, isSpace);
        return intent;
    }

    /**
     * Only the task id is passed and no result is awaited, so initData keeps the default tracking
     * event id and source text, and isSpace stays false.
     */
    public static void actionStart(Context context, int taskId) {
        Intent intent = new Intent(context, TaskDetailActivityNew.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        context.startActivity(intent);
    }

    // View
    RelativeLayout rootView;
    LinearLayout llTagLayout;
    /**
     * Bound in initView. Of the two acceptance buttons, initPermission makes exactly one visible,
     * depending on editable.
     */
    TextView task_name, task_desc, tv_start_time, tv_end_time, tv_progress_percent,
            tv_acceptance, tv_acceptance2, tv_write, tvSubMore, tvTagInitText;
    TaskItemLayout task_manager, task_member, task_annex, task_remind, task_space;
    /**
     * task_sub is rebuilt by updateSubUi on every call. task_extend always holds the template row
     * first, then one row per visible extend column.
     */
    LinearLayout task_sub, task_extend, ll_write;
    View no_permission, bottom_line;
    SlidingTabLayout pagerIndicator;
    ViewPager viewPager;

    /**
     * Request codes for the child screens started here. Within this class they are distinct, which
     * the switch in onActivityResult relies on. ADD_SUB_REQUEST_CODE is also used when opening a
     * sub-task's detail or the full sub-task list, so all three paths end in a reload.
     */
    private final int ADD_SUB_REQUEST_CODE = 114; //添加子任务 请求返回码
    private final int DELETE_SUB_REQUEST_CODE = 115; //删除子任务 请求返回码
    private final int REQUEST_TASK_ACCEPTANCE = 204; //验收 请求RequestCode
    private final int REQUEST_CODE_NAME = 108; //请求RequestCode NAME
    private final int REQUEST_CODE_PRINCIPAL = 100; //请求RequestCode 负责人
    private final int REQUEST_CODE_MEMBER = 101; //请求RequestCode 成员
    private final int REQUEST_CODE_DES = 102; //请求RequestCode 详情
    private final int REQUEST_CODE_SPACE_CHOSE = 109; //请求RequestCode 选择圈子
    private final int REQUEST_CODE_PROGRESS = 201; //请求RequestCode 编辑进度 Pop
    private final int REQUEST_CODE_PROGRESS_WRITE = 202; // 写进度
    private final int REQUEST_CODE_MORE_PROGRESS = 203; // 全部进度
    private final int REQUEST_CODE_REMINDE = 118; //任务提醒

    private final int REQUEST_CODE_TAG = 111; // 标签
    /**
     * updateSubUi compares the loop index to this with >, so indices 0 to 4 are drawn, five rows
     * at most. The more link appears only when a sixth sub-task exists.
     */
    private final int SUB_TASK_MAX = 4; //最多显示多少子任务
    private final int REQUEST_CODE_EXPAND_TEXT = 112;
    private final int REQUEST_CODE_EXPAND_LIST = 113;
    /**
     * Passed with the task id to the presenter's delete call.
     */
    private final int PROGRESS_FINISH = 100; // 任务完成


    //跳转下个界面携带参数 key
    public static final String KEY_TASK_ID = "task_id"; //任务ID
    /**
     * Defaults to a string resource in initData and is overwritten only when the Intent carries
     * fromeString.
     */
    private String fromeString; //来源，用于埋点
    /**
     * Kept as is unless the Intent carries trackEventId. It is the event sent with timing once the
     * detail has loaded.
     */
    private String trackEventId = "work_user_task_detail"; //要埋点的事件ID
    /**
     * Selects between the space and the work variants of every tracking event name used below.
     */
    private boolean isSpace;    //是否是从圈子进入

    private static final String INTENT_FROMESTRING = "fromeString";
    private static final String INTENT_TRACKEVENTID = "trackEventId";
    private static final String INTENT_ISSPACE = "isSpace";
    /**
     * 是否来源于子任务
     */
    public static final String INTENT_ISFROMESUBTASK = "isFromeSubTask";
    /**
     * When true, myFinish also returns the full detail object under taskDetailInfo, next to the
     * converted list item.
     */
    private boolean isFromeSubTask;

    /**
     * initPager creates only the progress tab, so it always sits at position 0. updateAllUi and
     * updateProgressMarkUi address its title by that index.
     */
    public static final int TAB_INDEX_PROGRESS = 0;

    /**
     * -1 marks that no id was passed. initData finishes the screen in that case before any load is
     * attempted.
     */
    private int taskId = -1;
    /**
     * Worked out in refreshDetailView and set to false when a progress result reaches the finish
     * value. initPermission and every child screen launch read it.
     */
    private boolean editable = false; // 有可编辑权限时 为 true
    /**
     * Set on every path that changes the task, including an add-sub launch that may be cancelled.
     * myFinish reads and clears it.
     */
    private boolean isEdited = false; // 任务内部有信息被修改 为 true

    // 文档
    private final List<TaskDocumentModel> mDocumentData = new ArrayList<>();
    // 附件
    private final List<TaskContentAnnex> mContentAnnexData = new ArrayList<>();

    // tab
    private String[] titles = {};
    /**
     * Created in initPager with the task id. It loads its own progress list when
     * requestHttpTaskProgress calls loadNetData, and it gets new entries through
     * updateProgressAdapter.
     */
    private TaskDetailProgressFragment progressFragment;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * The presenter is created right after the layout. initLoad, every request helper and
     * onDestroy all use this single instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail_new);
        mPresenter = new TaskDetailPresenter(this);
    }

    @Override
    public void initData() {
        super.initData();

        Intent intentGetData = getIntent();
        // Default source text for tracking. It is kept when the Intent has no fromeString extra or
        // when the Intent is null.
        fromeString = getString(R.string.task_work_task_detail);
        if (null != intentGetData) {
            // getIntExtra returns -1 when the extra is missing, which matches the field's not-set
            // marker and leads to the finish below.
            taskId = intentGetData.getIntExtra(KEY_TASK_ID, -1);

            // 若没有获取到传递的参数或没有包含参数，直接finish
            if (taskId == -1) {
                showToast(getString(R.string.tip_task_id_error));
                finish();
                return;
            }

            // Each hasExtra guard means an absent key keeps its default. A key that is present but
            // holds null still replaces fromeString or trackEventId with null.
            if (intentGetData.hasExtra(INTENT_FROMESTRING)) {
                fromeString = intentGetData.getStringExtra(INTENT_FROMESTRING);
            }
            if (intentGetData.hasExtra(INTENT_TRACKEVENTID)) {
                trackEventId = intentGetData.getStringExtra(INTENT_TRACKEVENTID);
            }
            if (intentGetData.hasExtra(INTENT_ISSPACE)) {
                isSpace = intentGetData.getBooleanExtra(INTENT_ISSPACE, false);
            }
            if (intentGetData.hasExtra(INTENT_ISFROMESUBTASK)) {
                isFromeSubTask = intentGetData.getBooleanExtra(INTENT_ISFROMESUBTASK, false);
            }
        }
    }

    /**
     * Binds the views, then builds the pager and the reply pop-up. initPager needs taskId to be
     * read already, because the progress fragment is created with it.
     */
    @Override
    public void initView() {
        super.initView();
        rootView = findViewById(R.id.rootView);
        task_name = findViewById(R.id.task_name);
        task_desc = findViewById(R.id.task_desc);
        task_manager = findViewById(R.id.task_manager);
        task_member = findViewById(R.id.task_member);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        task_space = findViewById(R.id.task_space);
        task_annex = findViewById(R.id.task_annex);
        task_remind = findViewById(R.id.task_remind);
        tv_progress_percent = findViewById(R.id.tv_progress_percent);
        task_extend = findViewById(R.id.task_extend);
        task_sub = findViewById(R.id.task_sub);
        no_permission = findViewById(R.id.no_permission);
        ll_write = findViewById(R.id.ll_write);
        tv_write = findViewById(R.id.tv_write);
        tv_acceptance = findViewById(R.id.tv_acceptance);
        tv_acceptance2 = findViewById(R.id.tv_acceptance2);
        bottom_line = findViewById(R.id.bottom_line);
        viewPager = findViewById(R.id.view_pager);
        pagerIndicator = findViewById(R.id.view_pager_indicator);
        llTagLayout = findViewById(R.id.ll_tag_content);
        tvTagInitText = findViewById(R.id.tv_tag_none);
        tvSubMore = findViewById(R.id.tv_task_sub_more);

        // tab
        initPager();

        // One pop-up is reused for every progress reply. onEvent(ShowReplyPopEvent) switches its
        // write type before each show, and remarkPopupwindowOnClick receives what the user enters.
        mRemarkPopupwindow = new TaskDetailRemarkPopupwindow(this, TaskDetailRemarkPopupwindow.WriteType.RE_REMARK);
        mRemarkPopupwindow.setCallBack(remarkPopupwindowOnClick);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The back arrow goes through myFinish, so a pending change is reported to the caller
        // instead of the screen simply closing.
        top_bar.setLeftImageClickListener(view -> {
            myFinish();
        });

        // The more icon is visible only when editable (see initPermission), and showMorePop does
        // nothing until the detail has loaded.
        top_bar.setRightImageClickListener(view -> {
            showMorePop();
        });

        // Every tappable row shares this activity's onClick, which tells them apart by view id.
        tv_write.setOnClickListener(this);
        tv_acceptance.setOnClickListener(this);
        tv_acceptance2.setOnClickListener(this);
        task_name.setOnClickListener(this);
        task_manager.setOnClickListener(this);
        task_member.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        task_desc.setOnClickListener(this);
        task_annex.setOnClickListener(this);
        task_remind.setOnClickListener(this);
        tv_write.setOnClickListener(this);
        llTagLayout.setOnClickListener(this);
        tvSubMore.setOnClickListener(this);
        task_space.setOnClickListener(this);
    }

    /**
     * Also called again after a sub-task result and on a RefreshTaskDetailEvent. Each call fetches
     * the whole detail again, and refreshDetailView redraws every section.
     */
    @Override
    public void initLoad() {
        super.initLoad();

        showProgress();
        // The answer arrives at refreshDetailView on success or at getTaskDetailFailure on error.
        mPresenter.getTaskDetail(taskId);
    }

    /**
     * Presenter created in onCreate and released in onDestroy. It does all network work and
     * formats texts such as user lists and tags.
     */
    TaskDetailPresenter mPresenter;

    /**
     * 初始化Fragment和Tab
     */
    private void initPager() {
        // Built from taskId, so this must run after initData has read the Intent.
        progressFragment = TaskDetailProgressFragment.newInstance(taskId);

        titles = new String[]{
                getString(R.string.task_progress),
        };
        fragments.clear();
        fragments.add(progressFragment);
        // The limit equals the tab count, one, so the progress fragment stays attached while the
        // pager exists.
        viewPager.setOffscreenPageLimit(titles.length);
        // The pager is set up with parallel titles and fragments arrays, which must stay the same
        // length.
        pagerIndicator.setViewPagerInActivity(viewPager, titles, this, fragments);
        pagerIndicator.setOnTabSelectListener(this);
    }

    /**
     * ui select function
     *
     * @param position
     */
    @Override
    public void onTabSelect(int position) {
    }

    /**
     * ui select function
     *
     * @param position
     */
    @Override
    public void onTabReselect(int position) {
    }

    /**
     * Returns early until the detail has loaded, because both flags passed to the pop-up come from
     * it.
     */
    private void showMorePop() {
        if (mTaskDetailInfo == null) {
            return;
        }
        // True when the task has any sub-tasks or isDelete() returns true. It is passed to the
        // pop-up together with editable.
        boolean isCreater = (mTaskDetailInfo.subInfos != null && !mTaskDetailInfo.subInfos.isEmpty())
                || mTaskDetailInfo.isDelete();

        TaskDetailMorePop.createMorePopWindow(this, top_bar.getRightImageView(), new TaskDetailMorePop.clickMoreListener() {
            @Override
            public void click(int action) {
                // The pop-up reports a numeric action. Only the add-sub and delete indices are
                // handled, and any other value is ignored.
                if ((TaskDetailMorePop.INDEX_ADD_SUB == action)) {
                    addSubTask(); //添加子任务
                } else if ((TaskDetailMorePop.INDEX_DELETE == action)) {
                    deleteTask(); //删除任务
                }
            }
        }, isCreater, editable);
    }

    /**
     * 添加子任务
     */
    private void addSubTask() {
        // The task is marked as changed before the child screen opens, so even a cancelled add
        // makes myFinish return RESULT_OK.
        isEdited = true;

        String mProjectId = mTaskDetailInfo.getSpaceId();
        // Tracking event names depend on whether the screen was opened from a space.
        String eventType = isSpace ? "clicdAddtask" : "work_clicdAddtask";
        String eventTypeSubmit = isSpace ? "clicdAddtask_submit" : "work_clicdAddtask_submit";
        // The new task is linked to this task's space id and this task's id. The result returns
        // under ADD_SUB_REQUEST_CODE, which reloads the detail.
        TaskCreateActivity.actionStartForResult(TaskDetailActivityNew.this, ADD_SUB_REQUEST_CODE,
                "", "", mProjectId, mTaskDetailInfo.getId(), null, null,
                eventTypeSubmit, getString(R.string.task_clicdAddtask_submit)
        );
        addTrackAgent(eventType, getString(R.string.task_clicdAddtask));
    }

    private void deleteTask() {
        // Marked as changed before the request, so myFinish reports the change even if deletion
        // fails.
        isEdited = true;

        initRequestTime();
        mPresenter.deleteTask(taskId, PROGRESS_FINISH);
    }

    // 任务详情数据
    private TaskDetailInfo mTaskDetailInfo;

    @Override
    public void refreshDetailView(TaskDetailInfo mTaskDetailInfo) {
        // Hides the loading indicator that initLoad showed.
        hideTProgress();

        this.mTaskDetailInfo = mTaskDetailInfo;
        startCalcTime();
        // The server may send no progress object. A fresh one is created so that later reads of
        // getProgress(), such as the write-progress launch, always get an object.
        TaskProgressInfo progress = this.mTaskDetailInfo.getProgress();
        if (progress == null) {
            progress = new TaskProgressInfo();
        }
        // The task-level current value, light status and task id are copied into the progress
        // object, so it matches the detail that was just loaded.
        progress.setCurrentValue(this.mTaskDetailInfo.getCurrentValue());
        progress.setStatus(this.mTaskDetailInfo.getLightStatus());
        progress.setTaskId(taskId);
        this.mTaskDetailInfo.setProgress(progress);

        List<TaskContentAnnex> mContentAnnexs = this.mTaskDetailInfo.getContentAnnexs();
        // Only a non-empty list replaces the cached annexes, and the first one gets the
        // first-index flag. A null or empty list keeps what an earlier load stored.
        if (mContentAnnexs != null && !mContentAnnexs.isEmpty()) {
            mContentAnnexData.clear();
            mContentAnnexData.addAll(mContentAnnexs);
            mContentAnnexData.get(0).setFirstIndex(true);
        }

        // 未完成且是负责人时可编辑
        editable = !(mTaskDetailInfo.isStatusFinish()) && mTaskDetailInfo.isManager();
        TaskPaser.extendObjPaser(mTaskDetailInfo.getExtendObj());

        // Order: permissions and every section are drawn from the detail alone first. Then three
        // follow-up requests fill in sub-tasks, documents and progress without blocking the
        // screen.
        initPermission();
        updateAllUi();
        addTrackAgentWithTime(trackEventId, fromeString);

        requestHttpTaskSubList();
        requestHttpTaskDocmentList();
        requestHttpTaskProgress();
    }

    /**
     * Closes the screen through myFinish, so an edit made before a failed reload is still reported
     * to the caller.
     */
    @Override
    public void getTaskDetailFailure(String error) {
        hideProgress();
        showToast(error);
        myFinish();
    }

    /**
     * 给详情页面的子任务注入数据
     *
     * @param dataList
     */
    @Override
    public void refreshSubInfosView(List<TaskSubInfo> dataList) {
        // Replaces the list in place on the detail object. updateSubUi and the more link both read
        // it from there.
        this.mTaskDetailInfo.subInfos.clear();
        this.mTaskDetailInfo.subInfos.addAll(dataList);
        updateSubUi();
    }

    @Override
    public void getSubInfosFailure(String errorMsg) {

    }

    /**
     * 给详情页面的文档注入数据
     *
     * @param dataList
     */
    @Override
    public void refreshDocumentView(List<TaskDocumentModel> dataList) {
        // A null or empty result leaves earlier documents in place, but the annex count is redrawn
        // either way.
        if (dataList != null && !dataList.isEmpty()) {
            mDocumentData.clear();
            // The first item is flagged before copying, in the same way refreshDetailView flags
            // the first annex.
            dataList.get(0).setFirstIndex(true);
            mDocumentData.addAll(dataList);
        }
        updateDocumentUi();
    }

    @Override
    public void getDocumentFailure(String error) {

    }

    /**
     * 删除任务成功后关闭页面
     */
    @Override
    public void deleteTaskSuccess() {
        // isEdited makes myFinish return RESULT_OK with need_update_list and the converted task,
        // so the caller's list can refresh after the deletion.
        startCalcTime();
        showToast(getString(R.string.tips_delete_success));
        isEdited = true;

        String event = isSpace ? "page_deleteTask" : "work_page_deleteTask";
        addTrackAgentWithTime(event, getString(R.string.task_page_deleteTask));
        myFinish();
    }

    @Override
    public void deleteTaskFailure(String error) {
        showToast(error);
    }

    /*************************************************
     * BEGIN---------进度回复区域-------------------------------
     *************************************************/

    /**
     * 刷新进度页面的回复列表
     *
     * @param progressReplyBean
     */
    @Override
    public void refreshProgressReplyView(TaskProgressInfo progressReplyBean) {
        // Posted as an event that carries the reply data and an empty error. The failure method
        // below posts null data with the message instead.
        postEvent(new RefreshProgressReplyViewEvent(progressReplyBean, ""));
    }

    /*************************************************
     * 获取进度回复列表失败 -> 刷新进度页面的回复列表
     *
     * @param error 错误信息
     *************************************************/
    @Override
    public void getProgressReplyFailure(String error) {
        postEvent(new RefreshProgressReplyViewEvent(null, error));
    }

    /*************************************************
     * 编辑任务成功
     *************************************************/
    @Override
    public void editTaskSuccess() {
        // Fields and views were already updated before the request was sent, so success only
        // records that something changed.
        isEdited = true;
    }

    @Override
    public void editTaskFailure(String error) {
        showToast(error);
    }

    // 请求子任务列表
    private void requestHttpTaskSubList() {
        // No request is sent when the detail reports zero or fewer children, so subInfos stays as
        // the detail delivered it.
        if (mTaskDetailInfo.getChildrenNum() <= 0) {
            return;
        }
        mPresenter.getTaskSubList(mTaskDetailInfo.getId());
    }

    // 请求文档列表
    private void requestHttpTaskDocmentList() {
        // group_key_up is preferred, and group_key_re is used only when up is empty. With neither
        // set, no document request is sent and the count stays as before.
        String groupKey = null;
        if (!TextUtils.isEmpty(mTaskDetailInfo.getGroup_key_up())) {
            groupKey = mTaskDetailInfo.getGroup_key_up();
        } else if (!TextUtils.isEmpty(mTaskDetailInfo.getGroup_key_re())) {
            groupKey = mTaskDetailInfo.getGroup_key_re();
        }
        if (!TextUtils.isEmpty(groupKey)) {
            mPresenter.getTaskDocumentList(groupKey);
        }
    }

    // 请求Progress信息
    private void requestHttpTaskProgress() {
        // Progress is loaded by the fragment itself. The activity only passes on the task id.
        progressFragment.loadNetData(taskId);
    }

    /**
     * Called on every detail load and after each progress result. With editable false, the dates
     * stop responding, the more icon and the write button hide, and the second acceptance button
     * replaces the first.
     */
    private void initPermission() {
        tv_start_time.setEnabled(editable);
        tv_end_time.setEnabled(editable);
        top_bar.setRightImageVisiable(editable);
        tv_write.setVisibility(editable ? View.VISIBLE : View.GONE);
        tv_acceptance.setVisibility(editable ? View.VISIBLE : View.GONE);
        // 未拥有可编辑权限
        tv_acceptance2.setVisibility(editable ? View.GONE : View.VISIBLE);
    }

    private void updateAllUi() {
        task_name.setText(mTaskDetailInfo.getName());
        // Description and project name go through the presenter's getText, while the name is shown
        // exactly as stored.
        task_desc.setText(mPresenter.getText(mTaskDetailInfo.getDescription()));
        task_space.setCountText(mPresenter.getText(mTaskDetailInfo.getProjectName()));
        // The tab title is the progress label followed by the count, formatted with the tab count
        // string resource. updateProgressMarkUi rebuilds it in the same way.
        String pTitle = getString(R.string.task_progress) +
                String.format(
                        getString(R.string.approve_my_todo_tab_title_count),
                        String.valueOf(mTaskDetailInfo.getProgressNum()));
        pagerIndicator.getTitleView(0).setText(pTitle);

        // Both dates are shown with formatTime7, the same format that editStartTime and
        // editEndTime write after a pick.
        String timeStart = TaskManager.formatTime7(mTaskDetailInfo.getBeginTime());
        String timeEnd = TaskManager.formatTime7(mTaskDetailInfo.getEndTime());
        tv_start_time.setText(timeStart);
        tv_end_time.setText(timeEnd);

        updateManagerUi();
        updateMemberUi();
        updateProgressUi(mTaskDetailInfo.getCurrentValue());
        updateTagUi();
        updateExtendUi();
        updateRemindUi();
        updateDocumentUi();
        updateSubUi();
    }

    /**
     * Leaves the row as it is when the list is null or empty. Otherwise it shows the joined names
     * and a count such as "3" followed by the people string.
     */
    private void updateManagerUi() {
        List<TaskUserInfo> managers = mTaskDetailInfo.getManagers();
        if (managers == null || managers.isEmpty()) {
            return;
        }

        task_manager.setContentText(mPresenter.getUserInfoString(managers, false));
        task_manager.setCount(managers.size() + getString(R.string.task_people));
    }

    /**
     * Same as updateManagerUi, except that it passes true to getUserInfoString. It runs after a
     * contact pick instead of on load.
     */
    private void editManagerUi() {
        List<TaskUserInfo> managers = mTaskDetailInfo.getManagers();
        if (managers == null || managers.isEmpty()) {
            return;
        }

        task_manager.setContentText(mPresenter.getUserInfoString(managers, true));
        task_manager.setCount(managers.size() + getString(R.string.task_people));
    }

    private void updateMemberUi() {
        List<TaskUserInfo> members = mTaskDetailInfo.getMembers();
        if (members == null || members.isEmpty()) {
            return;
        }

        task_member.setContentText(mPresenter.getUserInfoString(members, false));
        task_member.setCount(members.size() + getString(R.string.task_people));
    }

    /**
     * Member counterpart of editManagerUi. It runs after the member picker returns, with true for
     * the presenter's formatting flag.
     */
    private void editMemberUi() {
        List<TaskUserInfo> members = mTaskDetailInfo.getMembers();
        if (members == null || members.isEmpty()) {
            return;
        }

        task_member.setContentText(mPresenter.getUserInfoString(members, true));
        task_member.setCount(members.size() + getString(R.string.task_people));
    }

    /**
     * 点击自定扩展字段选项
     */
    private View.OnClickListener expandOnClick = new View.OnClickListener() {
        // Handles taps on extend-field rows only. The template row gets no listener, so it never
        // reaches here.
        @Override
        public void onClick(View v) {
            // updateExtendUi sets each row's Column as its tag. Any other tag is logged and
            // ignored.
            Object tag = v.getTag();
            if (tag == null || !(tag instanceof TaskExtendObj.Column)) {
                TaskLogger.INSTANCE.w(TAG, "task expandOnClick error --------- ");
                return;
            }
            TaskExtendObj.Column column = (TaskExtendObj.Column) tag;
            // The column key goes to the child screen as its flag and comes back in the result.
            // This is how onActivityResult finds the column to update.
            String flag = column.getKey();
            int columnType = column.getType();
            String defualStr = "";
            // Stays -1 when max_len cannot be parsed as an integer. The text editor then receives
            // -1 as its maximum.
            int max = -1;
            switch (columnType) {
                // 文本
                case 1:
                    TaskExtendObj.Column.Attr1 attr1 = (TaskExtendObj.Column.Attr1) column.getAttr();
                    String value = attr1.getValue();
                    try {
                        max = Integer.parseInt(attr1.getMax_len());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    TaskTextEditActivity.actionStartForResult(
                            TaskDetailActivityNew.this,
                            getString(R.string.task_detail_expend),
                            value, max, flag,
                            REQUEST_CODE_EXPAND_TEXT,
                            editable
                    );
                    break;
                // 列表单选, 下拉
                case 2:
                    // Type 2 carries an Attr2 whose options fill the list and whose value list
                    // holds the current choice.
                    List<String> dropdownOptions = ((TaskExtendObj.Column.Attr2) column.getAttr()).getOptions();
                    List<String> checkOptions = ((TaskExtendObj.Column.Attr2) column.getAttr()).getValue();

                    String text = defualStr;
                    // Preselects the first stored value, or the empty default when none is stored.
                    if (checkOptions != null && checkOptions.size() > 0) {
                        text = checkOptions.get(0);
                    }
                    TaskExtendDropDownActivity.actionStartForResult(
                            TaskDetailActivityNew.this,
                            (ArrayList<String>) dropdownOptions,
                            text, flag,
                            REQUEST_CODE_EXPAND_LIST,
                            editable
                    );
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 更新扩展字段
     */
    private void updateExtendUi() {
        // Cleared first, so repeated calls after an edit rebuild the block instead of appending to
        // it.
        task_extend.removeAllViews();

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // The template-name row is always added first and never gets a click listener.
        TaskItemLayout itemLayout = (TaskItemLayout) mInflater.inflate(R.layout.task_item_exend_layout, null);
        itemLayout.setTitle(getString(R.string.task_temp_name));
        itemLayout.setContentText(mTaskDetailInfo.getTemplateName());
        itemLayout.setCountVisible(View.GONE);
        itemLayout.setBottomLineVisible(View.VISIBLE);
        itemLayout.setIcon(ContextCompat.getDrawable(mContext, R.drawable.task_icon_expand));
        task_extend.addView(itemLayout);

        // 有可能没有扩展字段
        String defualStr = mPresenter.getText("");
        // A null extend object leaves only the template row, and the block is then hidden at the
        // end.
        TaskExtendObj extendObj = mTaskDetailInfo.getExtendObj();
        if (extendObj != null) {
            // Rows follow the order of getSortKeys. A key with no column, or with a column marked
            // hidden, gets no row.
            List<String> keys = extendObj.getSortKeys();
            int length = keys.size();

            TaskExtendObj.Column columnType;
            for (int i = 0; i < length; i++) {
                String key = keys.get(i);
                columnType = (TaskExtendObj.Column) extendObj.get(key);
                if (columnType == null) {
                    continue;
                }

                if (columnType.isHidden()) {
                    continue;
                }
                String columnName = columnType.getName();
                TaskItemLayout tl = (TaskItemLayout) mInflater.inflate(R.layout.task_item_exend_layout, null);
                tl.setTitle(columnName);
                switch (columnType.getType()) {
                    // 文本
                    case 1:
                        String value = ((TaskExtendObj.Column.Attr1) columnType.getAttr()).getValue();
                        tl.setContentText(mPresenter.getText(value));
                        break;
                    // 列表单选, 下拉
                    case 2:
                        List<String> checkOption = ((TaskExtendObj.Column.Attr2) columnType.getAttr()).getValue();
                        String text;
                        if (checkOption.size() > 0) {
                            text = checkOption.get(0);
                        } else {
                            text = defualStr;
                        }
                        tl.setContentText(text);
                        break;
                    default:
                        break;
                }
                // The tag set here is what expandOnClick reads back to know which column was
                // tapped.
                tl.setTag(columnType);
                tl.setOnClickListener(expandOnClick);
                task_extend.addView(tl);
            }
        }

        // One child means only the template row exists, so the whole block is hidden. For example,
        // two columns that are both hidden leave childCount at 1 and the block gone.
        task_extend.setVisibility(task_extend.getChildCount() == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * 查看更新进度信息
     *
     * @param value
     */
    private void updateProgressUi(int value) {
        // Example: a value of 40 shows the progress label followed by "40%".
        String progress = value + "%";
        tv_progress_percent.setText(getString(R.string.task_progress_label) + progress);
    }

    /**
     * 更新Tab上的进度数量
     *
     * @param unReadCount 增加的数量
     */
    private void updateProgressMarkUi(int unReadCount) {
        TaskLogger.INSTANCE.d(TAG, "updateProgressMarkUi-count->" + unReadCount + ", mTaskDetailInfo.getProgressNum()->" + mTaskDetailInfo.getProgressNum());
        // Adds the delta to the stored count. Example: a count of 3 plus 1 becomes 4, and the tab
        // title is rebuilt with 4.
        mTaskDetailInfo.setProgressNum(mTaskDetailInfo.getProgressNum() + unReadCount);
        String pTitle = getString(R.string.task_progress) +
                String.format(
                        getString(R.string.approve_my_todo_tab_title_count),
                        String.valueOf(mTaskDetailInfo.getProgressNum()));
        pagerIndicator.getTitleView(0).setText(pTitle);
    }

    private void updateTagUi() {
        // The presenter turns the tag objects into display strings before setTagDatas lays them
        // out.
        List<String> tagString = mPresenter.getTagString(mTaskDetailInfo.getTags());
        setTagDatas(tagString);
    }

    private void updateRemindUi() {
        TaskRemind mTaskRemind;
        // With no remind object, the row keeps whatever text it had before.
        if ((mTaskRemind = mTaskDetailInfo.getRemind()) == null) {
            return;
        }
        String action = TaskRemindActivity.getRemindTxt(
                this,
                mTaskRemind.getGroups());
        // A closed reminder or an empty action text shows the no-reminder text and skips the time
        // calculation.
        if (mTaskRemind.getStatus() == TaskRemind.REMIND_CLOSE || action.length() == 0) {
            task_remind.setCountText(getString(R.string.task_create_remind_no_remind));
            return;
        }

        // A custom time, when set, is parsed as epoch milliseconds. If parsing fails it stays 0,
        // so no time text is shown and the row starts with the separator.
        long customTime = 0L;
        String timeTxt = "";
        if (!TextUtils.isEmpty(mTaskRemind.getCustomTime())) {
            try {
                customTime = Long.parseLong(mTaskRemind.getCustomTime());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            // Otherwise the reminder falls getDays() whole days before the end time. Example: 1
            // day subtracts 86,400,000 ms from the end timestamp.
            customTime = mTaskDetailInfo.getEndTime() - mTaskRemind.getDays() * 24 * 3600 * 1000;
        }
        if (customTime > 0) {
            if (!TextUtils.isEmpty(mTaskRemind.getCustomTime())) {
                timeTxt = TaskManager.formatTime6(customTime);
            } else {
                // Day-based reminders show the date with a fixed 09:00 appended. Custom reminders
                // use formatTime6 instead.
                timeTxt = TaskManager.formatTime7(customTime) + "09:00";
            }
        }
        task_remind.setCountText(timeTxt + "，" + getString(R.string.task_remind_remind) + action);
    }

    /**
     * Opens this same screen for the tapped sub-task with ADD_SUB_REQUEST_CODE. A sub-task that
     * comes back changed with RESULT_OK therefore triggers a reload here.
     */
    private View.OnClickListener subOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads the sub-task that updateSubUi stored as the row's tag.
            TaskSubInfo taskSubInfo = (TaskSubInfo) view.getTag();
            TaskDetailActivityNew.actionStartForResult(
                    TaskDetailActivityNew.this,
                    taskSubInfo.getId(),
                    ADD_SUB_REQUEST_CODE,
                    trackEventId,
                    fromeString,
                    isSpace);
        }
    };
    /**
     * 更新子任务 UI
     */
    private void updateSubUi() {
        // The more link starts hidden on every call and is shown only when the loop breaks at the
        // limit.
        tvSubMore.setVisibility(View.GONE);
        if (mTaskDetailInfo.subInfos.size() == 0) {
            task_sub.setVisibility(View.GONE);
            task_sub.removeAllViews();
            return;
        }
        task_sub.setVisibility(View.VISIBLE);
        task_sub.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        for (int i = 0; i < mTaskDetailInfo.subInfos.size(); i++) {
            // Example: seven sub-tasks draw indices 0 to 4, then break at index 5 and show the
            // more link.
            if (i > SUB_TASK_MAX) {
                tvSubMore.setVisibility(View.VISIBLE);
                break;
            }
            boolean firstItem = (i == 0);
            TaskSubInfo taskSubInfo = mTaskDetailInfo.subInfos.get(i);
            TaskItemLayout tl = TaskDetailControlls.createSubItemLayout(mInflater, taskSubInfo, firstItem, subOnClick);
            // The tag set here is what subOnClick casts back to find the sub-task id.
            tl.setTag(taskSubInfo);
            task_sub.addView(tl);
        }

    }

    private void updateDocumentUi() {
        // Documents and content annexes are counted together. Example: 2 documents and 3 annexes
        // give 5 in the annex row's text.
        int count = mDocumentData.size() + mContentAnnexData.size();
        if (count > 0) {
            task_annex.setCountText(String.format(getString(R.string.task_annex_size), count));
        } else {
            task_annex.setCountText(getString(R.string.task_nothing));
        }

    }

    /**
     * Lays out tags in one line with a width budget of 200dp. Each tag uses its text width plus
     * 20dp, and the first tag that no longer fits is replaced by a single ellipsis.
     */
    public void setTagDatas(List<String> dataList) {
        // The placeholder text is set first and cleared only when there are tags to show.
        tvTagInitText.setText(getString(R.string.task_nothing));
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        tvTagInitText.setText("");
        llTagLayout.removeAllViews();
        int dataSize = dataList.size();
        int maxWidth = DensityUtil.dip2px(200);
        int minus = 0;
        for (int i = 0; i < dataSize; i++) {
            // Once a tag has been turned into an ellipsis the loop stops, so at most one ellipsis
            // is added.
            if (minus != 0) {
                break;
            }
            TextView textView = TaskDetailControlls.getTagView(dataList.get(i));
            // Width is the measured text plus 20dp of padding, both in pixels.
            float nextWidth = textView.getPaint().measureText(textView.getText().toString()) + DensityUtil.dip2px(20);
            // Example: with tags of 60dp and 90dp of text, the first uses 80dp and leaves 120, the
            // second uses 110 and leaves 10, and a third of 40dp needs 60, so it is shown as
            // "...".
            if (maxWidth < nextWidth) {
                int height = DensityUtil.dip2px(30);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, height);
                params.leftMargin = 0;
                textView.setLayoutParams(params);
                textView.setText("...");
                // The ellipsis view drops the tag background and left margin so it reads as
                // trailing text, not as a tag.
                textView.setBackground(null);
                minus = 1;
            } else {
                maxWidth -= nextWidth;
            }
            llTagLayout.addView(textView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for every request code, including the reply
        // pop-up's.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_NAME:
                //修改名称
                if (data != null) {
                    String name = data.getStringExtra("task_edit_text");
                    // A null or unchanged name is ignored. An empty name only shows a hint and
                    // keeps the old name.
                    if ((name == null) || name.equals(mTaskDetailInfo.getName())) {
                        break;
                    }

                    if (TextUtils.isEmpty(name)) {
                        showToast(getString(R.string.hint_task_name));
                    } else {
                        mTaskDetailInfo.setName(name);
                        task_name.setText(name);
                        requestEditTask();
                    }
                }
                break;
            case REQUEST_CODE_PRINCIPAL:
                //修改负责人，数据同步到内部
                if (data != null) {
                    // A missing list returns from the whole method. Otherwise the chosen contacts
                    // are converted and replace the managers entirely.
                    List<ContactInfo> chosenList = (List<ContactInfo>) data.getSerializableExtra("choseList");
                    if (null == chosenList) {
                        return;
                    }
                    List<TaskUserInfo> principalBeans = DataOperationUtil.contactInfo2TaskUserInfo(chosenList);
                    mTaskDetailInfo.setManagers(principalBeans);

                    editManagerUi();
                    requestEditTask();
                }
                break;
            case REQUEST_CODE_MEMBER:
                //修改成员，数据同步到内部
                if (data != null) {
                    List<ContactInfo> chosenList = (List<ContactInfo>) data.getSerializableExtra("choseList");
                    if (null == chosenList) {
                        return;
                    }
                    List<TaskUserInfo> memberBean = DataOperationUtil.contactInfo2TaskUserInfo(chosenList);
                    mTaskDetailInfo.setMembers(memberBean);

                    editMemberUi();
                    requestEditTask();
                }
                break;
            case REQUEST_CODE_DES:
                //修改详情
                if (data != null) {
                    // The description is stored exactly as returned and shown through the
                    // presenter's getText.
                    String desc = data.getStringExtra("task_edit_text");
                    mTaskDetailInfo.setDescription(desc);
                    task_desc.setText(mPresenter.getText(mTaskDetailInfo.getDescription()));

                    requestEditTask();
                }
                break;
            case REQUEST_CODE_PROGRESS:
            case REQUEST_CODE_PROGRESS_WRITE:
            case REQUEST_TASK_ACCEPTANCE:
                if (data != null) {
                    // The progress, write-progress and acceptance screens all return a
                    // TaskProgressInfo under the same key. It is marked as expanded at level 0
                    // before it goes into the fragment's list.
                    TaskProgressInfo taskProgressInfo = (TaskProgressInfo) data.getSerializableExtra("intent_task_progress_info");
                    taskProgressInfo.setExpand(true);
                    taskProgressInfo.setLevel(0);

                    int currentValue = taskProgressInfo.getCurrentValue();
                    mTaskDetailInfo.setCurrentValue(currentValue);
                    mTaskDetailInfo.setProgress(taskProgressInfo);
                    // Reaching the finish value turns editing off, and initPermission below then
                    // hides the write button and the first acceptance button.
                    if (currentValue == TaskProgressInfo.VALUE_FINISH) {
                        editable = false;
                    }
                    isEdited = true;

                    progressFragment.updateProgressAdapter(taskProgressInfo);
                    initPermission();
                    updateProgressUi(mTaskDetailInfo.getCurrentValue());
                    // One new progress entry means the tab count goes up by one.
                    updateProgressMarkUi(1); // 增加一条
                }
                break;
            case REQUEST_CODE_SPACE_CHOSE:
                // 项目改变
                if (data != null) {
                    // A null space leaves the project untouched and sends no edit request.
                    ChatSpaceInfo space = (ChatSpaceInfo) data.getSerializableExtra("SpaceRespInfo");
                    if (space != null) {
                        mTaskDetailInfo.setProjectName(space.getChName());
                        mTaskDetailInfo.setSpaceId(space.getId());
                        task_space.setCountText(mPresenter.getText(mTaskDetailInfo.getProjectName()));
                        requestEditTask();
                    }
                }
                break;
            case REQUEST_CODE_TAG:
                //修改标签
                if (data != null) {
                    List<TaskTag> list = (List<TaskTag>) data.getSerializableExtra("tags");
                    // Tags are replaced with the returned list. The tag click path copes with a
                    // null list.
                    mTaskDetailInfo.setTags(list);
                    updateTagUi();
                    requestEditTask();
                }
                break;
            case REQUEST_CODE_REMINDE:
                //修改提醒
                if (data != null) {
                    TaskRemind remind = (TaskRemind) data.getSerializableExtra(TaskRemindActivity.TASK_REMIND);
                    mTaskDetailInfo.setRemind(remind);
                    updateRemindUi();
                    requestEditTask();
                }
                break;
            case REQUEST_CODE_EXPAND_TEXT:
                // 扩展字段 - 文本数值修改
                if (data != null) {
                    // The returned flag is the column key that expandOnClick sent. The column is
                    // looked up by that key, given the new text value and stored back under the
                    // same key.
                    String expand = data.getStringExtra("task_edit_text");
                    String tag = data.getStringExtra("task_edit_flag");
                    TaskExtendObj extendObj = mTaskDetailInfo.getExtendObj();

                    TaskExtendObj.Column columnType = (TaskExtendObj.Column) extendObj.remove(tag);
                    ((TaskExtendObj.Column.Attr1) columnType.getAttr()).setValue(expand);
                    extendObj.remove(tag);
                    extendObj.put(tag, columnType);

                    mTaskDetailInfo.setExtendObj(extendObj);
                    updateExtendUi();
                    requestEditTask();
                }
                break;
            case REQUEST_CODE_EXPAND_LIST:
                // 单选、下拉列表修改
                if (data != null) {
                    // The single-choice value list is cleared and refilled with the one chosen
                    // string, in the same way the text case handles its column.
                    String expandList = data.getStringExtra("task_extend_list_value");
                    String tagList = data.getStringExtra("task_extend_list_flag");
                    TaskExtendObj extendObj = mTaskDetailInfo.getExtendObj();

                    TaskExtendObj.Column columnType = (TaskExtendObj.Column) extendObj.remove(tagList);
                    List<String> valueList = ((TaskExtendObj.Column.Attr2) columnType.getAttr()).getValue();
                    valueList.clear();
                    valueList.add(expandList);
                    extendObj.remove(tagList);
                    extendObj.put(tagList, columnType);

                    mTaskDetailInfo.setExtendObj(extendObj);
                    updateExtendUi();
                    requestEditTask();
                }
                break;
            case ADD_SUB_REQUEST_CODE:
                //请求子任务成功就刷新任务详情的UI
                isEdited = true;
                initLoad();
                break;
            // Results for the reply pop-up's member picker are passed on to the pop-up, which
            // started that picker.
            case TaskDetailRemarkPopupwindow.POPUP_REQUEST_CODE_MEMBER:
                mRemarkPopupwindow.onActivityResult(requestCode, data);
                break;
            default:
                break;
        }
    }

    /*************************************************
     * BEGIN---------销毁区域-------------------------------
     *************************************************/
    private void myFinish() {
        // Only an edited task sets a result. Otherwise the caller gets the activity's default
        // cancelled result.
        if (isEdited) {
            isEdited = false;
            Intent intent = new Intent();
            intent.putExtra("need_update_list", true);
            // need_update_list tells the caller to refresh, and intent_task_info holds the detail
            // converted to the list-item type.
            intent.putExtra("intent_task_info", DataOperationUtil.taskDetailInfo2TaskInfo(mTaskDetailInfo));
            if (isFromeSubTask) {
                intent.putExtra("taskDetailInfo", mTaskDetailInfo);
            }
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /*************************************************
     * BEGIN---------全局点击事件回调-------------------------------
     *************************************************/
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both acceptance buttons open the same acceptance screen. initPermission decides which of
        // them is visible.
        if (id == R.id.tv_acceptance || id == R.id.tv_acceptance2) {
            TaskAcceptanceRequest acceptanceRequest = new TaskAcceptanceRequest();
            acceptanceRequest.setTaskId(mTaskDetailInfo.getId());
            String event = isSpace ? "check_detail" : "work_check_detail";
            String eventSubmit = isSpace ? "check_detail_submit" : "work_check_detail_submit";
            TaskAcceptanceActivity.actionStartForResult(
                    this, acceptanceRequest,
                    REQUEST_TASK_ACCEPTANCE,
                    eventSubmit,
                    getString(R.string.task_detail_check_list)
            );
            addTrackAgent(event, getString(R.string.task_check_detail));
        } else if (id == R.id.tv_start_time) {
            // Picked dates go to editStartTime and editEndTime, which check them against the other
            // end before saving.
            TimePickerPop.openTimePickerView(rootView, tv_start_time, dateTime -> {
                editStartTime(dateTime);
            });
        } else if (id == R.id.tv_end_time) {
            TimePickerPop.openTimePickerView(rootView, tv_end_time, dateTime -> {
                editEndTime(dateTime);
            });
        } else if (id == R.id.task_name) {
            // The name editor gets a maximum of 50 and the description editor 500. Their flag is
            // empty because these results are told apart by request code.
            TaskTextEditActivity.actionStartForResult(
                    this,
                    getString(R.string.task_des_name),
                    mTaskDetailInfo.getName(),
                    50,
                    "",
                    REQUEST_CODE_NAME,
                    editable);
        } else if (id == R.id.task_desc) {
            TaskTextEditActivity.actionStartForResult(
                    this,
                    getString(R.string.task_des_edit),
                    mTaskDetailInfo.getDescription(),
                    500,
                    "",
                    REQUEST_CODE_DES,
                    editable);
        } else if (id == R.id.task_manager) {
            // The current managers are converted to contacts and passed to the picker. true here
            // and false for members is the picker's only other difference between the two
            // launches.
            List<ContactInfo> contactInfos = DataOperationUtil.taskUserInfo2ContactInfo(mTaskDetailInfo.getManagers());
            TaskChoseContactActivity.startActionForResult(
                    this,
                    true,
                    editable,
                    contactInfos,
                    REQUEST_CODE_PRINCIPAL);
        } else if (id == R.id.task_member) {
            List<ContactInfo> contactInfos = DataOperationUtil.taskUserInfo2ContactInfo(mTaskDetailInfo.getMembers());
            TaskChoseContactActivity.startActionForResult(
                    this,
                    false,
                    editable,
                    contactInfos,
                    REQUEST_CODE_MEMBER);
        } else if (id == R.id.task_tag) {
            List<TaskTag> tagList = new ArrayList<>();
            if (mTaskDetailInfo != null && mTaskDetailInfo.getTags() != null) {
                tagList.addAll(mTaskDetailInfo.getTags());
            }
            TaskTagActivity.actionResultStart(this, REQUEST_CODE_TAG, tagList, editable);
        } else if (id == R.id.task_annex) {
            // Documents come first, then annexes, in one list for the annex screen. No result is
            // expected from it.
            List<Object> mAllDataList = new ArrayList<>();
            mAllDataList.addAll(mDocumentData);
            mAllDataList.addAll(mContentAnnexData);
            TaskAnnexActivity.actionStart(this, mAllDataList);
        } else if (id == R.id.task_space) {
            TaskSpaceChooseActivity.startActionForResult(this, REQUEST_CODE_SPACE_CHOSE);
        } else if (id == R.id.task_remind) {
            // The task end time is written into the detail's own remind object before launch, so
            // the reminder screen receives the current deadline.
            TaskRemind remind = mTaskDetailInfo.getRemind();
            remind.setEndTime(mTaskDetailInfo.getEndTime());
            TaskRemindActivity.actionStartForResult(this, remind, editable, REQUEST_CODE_REMINDE);
        } else if (id == R.id.tv_write) {
            String eventType = isSpace ? "prog_detail" : "work_prog_detail";
            String eventTypeSubmit = isSpace ? "prog_detail_submit" : "work_prog_detail_submit";
            // Passes the progress object that refreshDetailView created if needed, so the write
            // screen starts from the task's current value.
            TaskProgressCreateActivity.actionStartForResult(
                    this,
                    mTaskDetailInfo.getProgress(),
                    REQUEST_CODE_PROGRESS_WRITE,
                    eventTypeSubmit,
                    getString(R.string.task_detail_prog_list) // 填写进度
            );
            addTrackAgent(eventType, getString(R.string.task_prog_detail));
        } else if (id == R.id.ll_tag_content) {
            // 标签
            List<TaskTag> list = new ArrayList<>();
            if (mTaskDetailInfo != null && mTaskDetailInfo.getTags() != null) {
                list.addAll(mTaskDetailInfo.getTags());
            }
            TaskTagActivity.actionResultStart(this, REQUEST_CODE_TAG, list, editable);
        } else if (id == R.id.tv_task_sub_more) {
            // Uses ADD_SUB_REQUEST_CODE as well, so a RESULT_OK from the sub-task list also
            // reloads the detail.
            TaskSubActivity.start(this, mTaskDetailInfo.subInfos, mTaskDetailInfo.getId(), mTaskDetailInfo.getSpaceId(), editable, ADD_SUB_REQUEST_CODE);
        }

    }

    /*************************************************
     * BEGIN---------点击事件回调 - 编辑结束时间-------------------------------
     *************************************************/
    private void editEndTime(Date date) {
        // An end before the start is refused with a toast, while equal times are accepted.
        // Example: a start at 10:00 and a picked end of 09:00 is rejected.
        long timeStamp = date.getTime();

        if ((timeStamp < mTaskDetailInfo.getBeginTime())) {
            showToast(getString(R.string.tip_enddate_greater_startdate));
            return;
        }

        // The view and the model are updated before the server call, and the whole task is then
        // sent.
        String time = TaskManager.formatTime7(timeStamp);
        tv_end_time.setText(time);
        mTaskDetailInfo.setEndTime(timeStamp);
        requestEditTask();
    }

    /*************************************************
     * BEGIN---------点击事件回调 - 编辑开始时间-------------------------------
     *************************************************/
    private void editStartTime(Date date) {
        // A start after the current end is refused with the same toast, and a start equal to the
        // end is allowed.
        long timeStamp = date.getTime();

        if (timeStamp > mTaskDetailInfo.getEndTime()) {
            showToast(getString(R.string.tip_enddate_greater_startdate));
            return;
        }

        String time = TaskManager.formatTime7(timeStamp);
        tv_start_time.setText(time);
        mTaskDetailInfo.setBeginTime(timeStamp);
        requestEditTask();
    }

    /*************************************************
     * BEGIN---------事件总线回调区域-------------------------------
     *************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshTaskDetailEvent event) {
        // Events with isUpdate false are ignored. Otherwise the whole detail is fetched again.
        boolean needUpdate = event.isUpdate();

        if (!needUpdate) {
            return;
        }

        // 刷新UI
        initLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshTaskProgressEvent event) {
        // Adds the event's count to the tab title. A negative rate leaves the percentage text
        // unchanged.
        updateProgressMarkUi(event.getUnReadCount());
        if (event.getRate() >= 0) {
            updateProgressUi(event.getRate());
        }
    }

    /**
     * One request object is reused for every reply. The show event fills in the progress and
     * parent ids, and the pop-up callback adds the rest.
     */
    private TaskProgressReplyRequest mReplyProgressRequest = new TaskProgressReplyRequest(); // 进度回复
    private TaskDetailRemarkPopupwindow mRemarkPopupwindow; // 写备注，回复进度的填写弹框

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowReplyPopEvent showReplyPopEvent) {
        if (showReplyPopEvent == null || showReplyPopEvent.getProgressInfo() == null) {
            return;
        }

        // 更新所需参数
        TaskProgressInfo progressInfo = showReplyPopEvent.getProgressInfo();
        // Level 0 is a top-level progress entry, so its own id is the progress id. A reply entry
        // supplies its progressId and becomes the parent of the new reply.
        if (progressInfo.getLevel() == 0) {
            mReplyProgressRequest.setProgressId(progressInfo.getId());
            mRemarkPopupwindow.changeWriteType(TaskDetailRemarkPopupwindow.WriteType.RE_REMARK);
        } else {
            mReplyProgressRequest.setProgressId(progressInfo.getProgressId());
            mReplyProgressRequest.setParentId(progressInfo.getId());
            mRemarkPopupwindow.changeWriteType(TaskDetailRemarkPopupwindow.WriteType.RE_RE_REMARK);
        }
        // 显示PopuWindow
        mRemarkPopupwindow.showAtLocation(bottom_line, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /***********************************************
     * END-------事件总线回调区域----------------------------------
     *************************************************/

    private TaskDetailRemarkPopupwindow.OnClickCallBack remarkPopupwindowOnClick = new TaskDetailRemarkPopupwindow.OnClickCallBack() {
        @Override
        public void remark(TaskDetailRemarkPopupwindow.WriteType type, int uploadTaskFlag, String content, List<String> docList, List<TaskUserInfo> atsList) {
            switch (type) {
                case RE_REMARK:
                    // A top-level reply resets parentId, which may still hold the id from an
                    // earlier nested reply on the reused request.
                    mReplyProgressRequest.setParentId(0);
                    break;
                case RE_RE_REMARK:
                    break;
            }
            mReplyProgressRequest.setTaskId(taskId);
            mReplyProgressRequest.setContent(content);
            mReplyProgressRequest.setUsers(docList);
            mReplyProgressRequest.setAtUsers(atsList);

            // The presenter sends the request, and the pop-up is dismissed right away without
            // waiting for the result.
            mPresenter.addProgressReply(mReplyProgressRequest);
            mRemarkPopupwindow.dismiss();
        }
    };

    /**
     * 提交修改后的整个任务信息
     */
    private void requestEditTask() {
        // isEdited is set even when the empty-name check below stops the request.
        isEdited = true;
        if (TextUtils.isEmpty(mTaskDetailInfo.getName())) {
            ToastUtil.INSTANCE.showErrorCustomToast(getString(R.string.tips_warning_modify));
            return;
        }
        // The whole detail object is sent, so every field changed locally so far goes with it.
        mPresenter.editTask(mTaskDetailInfo);
    }

    /*************************************************
     * BEGIN---------页面生命周期区域-------------------------------
     *************************************************/

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after the base class teardown so the presenter can drop its reference to this
        // view.
        mPresenter.onDestroy();
    }
    /***********************************************
     * END-------页面生命周期区域----------------------------------
     *************************************************/
}
