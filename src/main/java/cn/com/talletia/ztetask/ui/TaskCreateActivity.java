/*
 * Builds the form for creating a task, or a subtask when a positive parent id is passed in, and
 * sends it as one add-task request. The form covers title, description, start and end time,
 * managers, members, a reminder and a space. Launch extras are copied into mRequestParam and the
 * two contact lists, and the overrides below fill views with defaults and wire listeners. Contacts
 * join or leave the lists through the picker result in onActivityResult, a delayed keyword search
 * whose results replace part of the form, and tag deletion. Each of these re-renders the tag
 * fields and re-runs checkNotNull, which turns the submit button on or off. Server replies come
 * back to httpSuccess and httpFail tagged with the HTTP_REQ_* codes; a successful add hands the
 * new task back to the caller and closes the screen.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.com.talletia.account.Account;
import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable;
import cn.com.talletia.framework.data.utils.ElectionDataConstant;
import cn.com.talletia.router.election.bean.ElectionInitParcelable;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.adapter.TaskSeachContactAdapter;
import cn.com.talletia.ztetask.entity.ChatSpaceInfo;
import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;
import cn.com.talletia.ztetask.entity.TaskProjectInfo;
import cn.com.talletia.ztetask.entity.TaskRemind;
import cn.com.talletia.ztetask.entity.TaskUserInfo;
import cn.com.talletia.ztetask.entity.request.TaskAddRequest;
import cn.com.talletia.ztetask.entity.request.TaskProjectInfoRequest;
import cn.com.talletia.ztetask.entity.request.TaskQueryAddressBookByKeywordRequest;
import cn.com.talletia.ztetask.entity.response.TaskAddResponse;
import cn.com.talletia.ztetask.entity.response.TaskProjectInfoResponse;
import cn.com.talletia.ztetask.entity.response.TaskQueryAddressBookByKeywordResponse;
import cn.com.talletia.ztetask.manager.TaskManager;
import cn.com.talletia.ztetask.utils.DateFormatUtil;
import cn.com.talletia.ztetask.utils.TaskGosUtil;
import cn.com.talletia.ztetask.utils.ToastUtil;
import cn.com.talletia.ztetask.widget.EasyDensityUtil;
import cn.com.talletia.ztetask.widget.EasyTag;
import cn.com.talletia.ztetask.widget.EasyTagEditText;
import cn.com.talletia.ztetask.widget.TaskItemLayout;
import cn.com.talletia.ztetask.widget.timepicker.TimePickListener;
import cn.com.talletia.ztetask.widget.timepicker.TimePicker;
import cn.com.talletia.ztetask.widget.timepicker.TimePickerConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * des:任务创建，也作为子任务创建页使用
 */
public class TaskCreateActivity extends TaskBasicActivity implements View.OnClickListener {
    /**
     * Key under which httpSuccess puts the created task, already converted by
     * TaskDetailInfo2TaskInfo, into the result intent for whoever started this screen for a
     * result.
     */
    public static final String INTENT_TASK_ADD = "task_add";
    EditText et_name;
    EditText et_desc;
    TextView tv_task_start_time;
    TextView tv_task_end_time;
    ImageView iv_manager;
    TextView tv_manager;
    ImageView iv_member;
    TextView tv_member;
    /**
     * Member row container; updateSearChUI hides it while manager search results are showing, and
     * showMorePop adds its Y to place the delete popup for member tags.
     */
    View ll_member;
    /**
     * 负责人view
     */
    View ll_manager;
    /**
     * Tag fields for members and managers. Each tag's text is the contact name followed directly
     * by the short employee id, and that exact string is how tags are matched back to entries in
     * mMembers and mManagers.
     */
    EasyTagEditText taskTag_member;
    EasyTagEditText taskTag_manager;
    /**
     * Reminder row: a click opens the reminder screen with the current TaskRemind, and
     * updateRemindUi writes the summary text that comes back.
     */
    TaskItemLayout task_tick;
    /**
     * 空间选择
     */
    TaskItemLayout task_space;
    /**
     * Contact search results; while visible it takes the place of the name and description fields
     * and the other contact row, and its visibility is what isCloseSearchView tests.
     */
    ListView search_contact_listView;
    /**
     * 负责人请求码
     */
    private final int MANAGER_SELECT_REQUEST_CODE = 100;
    /**
     * 参与人请求码
     */
    private final int MEMBER_SELECT_REQUEST_CODE = 101;
    /**
     * 提醒设置请求码
     */
    private static final int REQ_CODE_REMIND = 102;
    /**
     * 空间选择请求码
     */
    private static final int REQ_CODE_SPACE = 103;

    /**
     * H_MANAGER or H_MEMBER of the tag field that last changed its text; isCloseSearchView uses it
     * to know which row to restore when the list is closed.
     */
    private int curSearchFlag;
    /**
     * 搜索延时等待
     */
    private final int SeachDealyTime = 800;
    /**
     * 负责人
     */
    private final List<ContactInfo> mManagers = new ArrayList<>();
    /**
     * 参与人
     */
    private final List<ContactInfo> mMembers = new ArrayList<>();
    /**
     * 请求参数
     */
    private final TaskAddRequest mRequestParam = new TaskAddRequest();
    /**
     * 是否为子任务
     */
    private boolean isTaskSub;
    /**
     * True when the intent carried a non-blank space id. In that case the current user is not
     * preset as manager, the space row shows no arrow and gets no click listener, so the space
     * cannot be changed here.
     */
    private boolean isSpace;
    /**
     * Extra keys read in initData only when present; their values are used only by the tracking
     * call made just before submit.
     */
    private static final String INTENT_FROMESTRING = "fromeString";
    private static final String INTENT_TRACKEVENTID = "trackEventId";
    /**
     * 标题长度限制
     */
    public static final int TITLE_TEXT_MAX_LENGTH = 50;
    /**
     * 描述长度限制
     */
    public static final int DESC_TEXT_MAX_LENGTH = 500;
    /**
     * Space id from the launch intent. It is only used to work out isSpace, while the request's
     * own space id can later be replaced by the space picker.
     */
    private String spaceId;
    private String fromeString;
    private String trackEventId;
    /**
     * 负责人搜索消息
     */
    private final int H_MANAGER = 51;
    /**
     * 参与人搜索消息
     */
    private final int H_MEMBER = 52;

    /**
     * 联系人控件失去焦点
     */
    private boolean isContactFocusLose;
    /**
     * 联系人选择新增
     */
    private boolean isContactSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only inflates the layout; reading extras, binding views, preloading and wiring listeners
        // are left to the initData, initView, initLoad and initListener overrides below.
        setContentView(R.layout.activity_add_task);
    }

    /**
     * 启动任务创建页
     *
     * @param context
     * @param title     标题
     * @param desc      描述
     * @param spaceId   空间id
     * @param parentId  父任务id
     * @param managers  负责人
     * @param assistant 参与人
     */
    public static void actionStart(@NonNull Context context, String title, String desc, String spaceId, int parentId, List<ContactInfo> managers,
                                   List<ContactInfo> assistant) {
        // Plain launch with no result. The tracking extras are not set, so trackEventId and
        // fromeString stay null on that path, and a parentId above 0 opens the screen in subtask
        // mode.
        Intent intent = new Intent(context, TaskCreateActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        intent.putExtra("spaceId", spaceId);
        intent.putExtra("parentId", parentId);
        // The cast makes putExtra store the list as Serializable. A list class that is not
        // Serializable throws ClassCastException here, while null passes through and is read back
        // as null.
        intent.putExtra("mManagers", (Serializable) managers);
        intent.putExtra("members", (Serializable) assistant);
        context.startActivity(intent);
    }

    /**
     * 启动任务创建页并等待结果
     *
     * @param context         Activity或Fragment
     * @param requestCode     请求码
     * @param title           标题
     * @param desc            描述
     * @param spaceId         空间id
     * @param parentId        父任务id
     * @param managers        负责人
     * @param assistant       参与人
     * @param trackEventId    埋点事件id
     * @param fromeString     上个界面的来源
     */
    public static void actionStartForResult(@NonNull Object context, int requestCode, String title, String desc, String spaceId, int parentId,
                                            List<ContactInfo> managers, List<ContactInfo> assistant, String trackEventId, String fromeString) {
        Intent intent = null;
        // Only an Activity or a Fragment can launch; any other object makes the method return
        // without starting anything.
        if (context instanceof Activity) {
            intent = new Intent((Activity) context, TaskCreateActivity.class);
        } else if (context instanceof Fragment) {
            // For a Fragment the intent is built from its host activity, but the launch below
            // still goes through the Fragment so the result comes back to the fragment's
            // onActivityResult.
            intent = new Intent(((Fragment) context).getActivity(), TaskCreateActivity.class);
        } else {
            if (!(context instanceof Fragment)) {
                return;
            }
            intent = new Intent(((Fragment) context).getActivity(), TaskCreateActivity.class);
        }
        // These keys must match the ones initData reads; the two tracking extras are added only on
        // this path.
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        intent.putExtra("spaceId", spaceId);
        intent.putExtra("parentId", parentId);
        intent.putExtra("mManagers", (Serializable) managers);
        intent.putExtra("members", (Serializable) assistant);
        intent.putExtra(INTENT_FROMESTRING, fromeString);
        intent.putExtra(INTENT_TRACKEVENTID, trackEventId);
        // The launch goes through the same object that was passed in, so the request code and
        // result are delivered back to it.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else if (context instanceof Fragment) {
            ((Fragment) context).startActivityForResult(intent, requestCode);
        } else if (context instanceof Fragment) {
            ((Fragment) context).startActivityForResult(intent, requestCode);
        }

    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            spaceId = intent.getStringExtra("spaceId");
            String title = intent.getStringExtra("title");
            String desc = intent.getStringExtra("desc");
            // A missing parentId defaults to 0, which means a top-level task; only a positive id
            // turns on subtask mode and its title.
            int parentId = intent.getIntExtra("parentId", 0);
            // Unchecked casts of the lists serialized by the launch helpers; each is null when its
            // extra is absent.
            List<ContactInfo> managers = (List<ContactInfo>) intent.getSerializableExtra("mManagers");
            List<ContactInfo> assistant = (List<ContactInfo>) intent.getSerializableExtra("members");
            if (!TextUtils.isEmpty(title)) {
                // Prefilled text is cut to the same limits the input filters use in initView, e.g.
                // a 60-character title keeps its first 50 characters and a 700-character
                // description keeps 500.
                if (title.length() > TITLE_TEXT_MAX_LENGTH) {
                    title = title.substring(0, TITLE_TEXT_MAX_LENGTH);
                }
            }
            if (!TextUtils.isEmpty(desc)) {
                if (desc.length() > DESC_TEXT_MAX_LENGTH) {
                    desc = desc.substring(0, DESC_TEXT_MAX_LENGTH);
                }
            }
            //上一个界面来源，用于埋点
            if (intent.hasExtra(INTENT_FROMESTRING)) {
                fromeString = intent.getStringExtra(INTENT_FROMESTRING);
            }
            if (intent.hasExtra(INTENT_TRACKEVENTID)) {
                trackEventId = intent.getStringExtra(INTENT_TRACKEVENTID);
            }
            //是否指定了空间
            isSpace = spaceId != null && spaceId.trim().length() > 0;
            //创建子任务
            isTaskSub = parentId > 0;
            // Seeds the request from the extras. The name and description here are only starting
            // values, because updateRequestParam overwrites both from the edit fields before
            // submit.
            mRequestParam.setSpaceId(spaceId);
            mRequestParam.setName(title);
            mRequestParam.setDescription(desc);
            mRequestParam.setParentId(parentId);
            // A null list leaves the current contents untouched; a non-null one replaces them
            // completely.
            if (managers != null) {
                mManagers.clear();
                mManagers.addAll(managers);
            }
            if (assistant != null) {
                mMembers.clear();
                mMembers.addAll(assistant);
            }
        }
        // A fresh TaskRemind is set even without an intent, so the reminder click handler can
        // always call getRemind and set its end time.
        mRequestParam.setRemind(new TaskRemind());
    }

    @Override
    public void initView() {
        super.initView();
        et_name = findViewById(R.id.et_name);
        et_desc = findViewById(R.id.et_desc);
        tv_task_start_time = findViewById(R.id.tv_task_start_time);
        tv_task_end_time = findViewById(R.id.tv_task_end_time);
        iv_manager = findViewById(R.id.iv_manager);
        tv_manager = findViewById(R.id.tv_manager);
        iv_member = findViewById(R.id.iv_member);
        tv_member = findViewById(R.id.tv_member);
        taskTag_member = findViewById(R.id.taskTag_member);
        taskTag_manager = findViewById(R.id.taskTag_manager);
        search_contact_listView = findViewById(R.id.search_contact_listView);
        ll_manager = findViewById(R.id.ll_manager);
        ll_member = findViewById(R.id.ll_member);
        task_tick = findViewById(R.id.task_tick);
        task_space = findViewById(R.id.task_space);
        // Submit starts disabled; only checkNotNull turns it on, once title, a manager and both
        // times are present.
        setTopBarRightEnable(false);
        //起止时间
        Calendar calendar = DateFormatUtil.getCalendar();
        // Default range: start is now and end is the same moment one calendar month later, e.g. 15
        // March 10:30 becomes 15 April 10:30. Calendar.add clamps the day, so 31 January becomes
        // the last day of February.
        long curTime = calendar.getTimeInMillis();
        String time = TaskManager.formatTime3(curTime);
        tv_task_start_time.setText(time);
        mRequestParam.setBeginTime(curTime);
        calendar.add(Calendar.MONTH, 1);//月 +1
        curTime = calendar.getTimeInMillis();
        mRequestParam.setEndTime(curTime);
        time = TaskManager.formatTime3(curTime);
        tv_task_end_time.setText(time);

        //输入长度限制
        et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(TITLE_TEXT_MAX_LENGTH)});
        // Filters are installed before setText, so the prefilled text obeys the same caps;
        // initData has already cut it to fit.
        et_name.setText(mRequestParam.getName());
        et_desc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(DESC_TEXT_MAX_LENGTH)});
        et_desc.setText(mRequestParam.getDescription());
        // The overflow counters start hidden; updateContactUI shows them only when a collapsed
        // field holds more than three contacts.
        tv_manager.setVisibility(View.GONE);
        tv_member.setVisibility(View.GONE);
        // A fixed space drops the row's arrow, and initListener gives the row no click listener in
        // that case.
        if (isSpace) {
            task_space.setCountRightIconVisible(false);
        }
        if (isTaskSub) {
            top_bar.setTitleText(getString(R.string.task_create_sub));
        }
        // These flags are what the tag listener callbacks receive, and they also serve as Handler
        // message codes for the delayed search and as keys for updateSearChUI.
        taskTag_manager.setFlag(H_MANAGER);
        taskTag_member.setFlag(H_MEMBER);
        // One adapter serves both fields. httpSuccess points its input view at the field whose
        // search reply arrived, and the click callback tells the fields apart by the id of the
        // view it passes.
        mSearchContactAdapter = new TaskSeachContactAdapter(this);
        mSearchContactAdapter.setInputView(taskTag_manager);
        search_contact_listView.setAdapter(mSearchContactAdapter);
        et_name.requestFocus();
    }

    @Override
    public void initLoad() {
        super.initLoad();
        // Without a fixed space the signed-in user is added as manager, using the user number as
        // both short and full id and showing one tag for it; with a space nobody is preset.
        if (!isSpace) {
            Account account = AccountApiUtils.getCurrAccount(false);
            if (account != null) {
                ContactInfo contactInfo = new ContactInfo();
                contactInfo.setEmployeeShortId(account.getUserNo());
                contactInfo.setEmployeeFullId(account.getUserNo());
                contactInfo.setName(account.getNameZn());
                contactInfo.setNameEn(account.getNameEn());
                mManagers.add(contactInfo);
                taskTag_manager.insertTag(contactInfo.getName() + contactInfo.getEmployeeShortId());
            }
        }
        // With a space id, the project info is queried quietly; the reply in httpSuccess sets the
        // project id and shows the space name in task_space.
        if (!TextUtils.isEmpty(mRequestParam.getSpaceId())) {
            TaskProjectInfoRequest taskProjectInfoRequest = new TaskProjectInfoRequest();
            taskProjectInfoRequest.setSpaceId(mRequestParam.getSpaceId());
            taskProjectInfoRequest.flagCode = HTTP_REQ_TASK_SEARCH_PROJECT;
            taskProjectInfoRequest.showProgress = false;
            mPresenter.getTaskProjectInfo(taskProjectInfoRequest);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // The back arrow first closes an open search list; only a press with no list showing
        // closes the screen.
        top_bar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCloseSearchView()) {
                    return;
                }
                finish();
            }
        });
        top_bar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields and contact lists are copied into the request first, so the manager check
                // below sees the current lists and not the launch values.
                updateRequestParam();
                // With no manager the submit is refused with a hint, even though checkNotNull
                // normally keeps the button disabled in that state.
                if (mRequestParam.getManagers().isEmpty()) {
                    showToast(R.string.task_create_tips);
                    return;
                }
                addTrackAgent(trackEventId, fromeString);
                // The request timestamp is set here, and httpSuccess later calls startCalcTime
                // when the add succeeds.
                initRequestTime();//初始化时间戳
                mRequestParam.flagCode = HTTP_REQ_TASK_ADD;
                mRequestParam.showProgress = true;
                mPresenter.addTask(mRequestParam);
            }
        });
        // Tapping a search result closes the list first. The contact is then added only if the
        // matching list does not already contain it, by ContactInfo.equals, and its tag is
        // appended at the end of the field.
        mSearchContactAdapter.setmClick(new TaskSeachContactAdapter.SpaceSeachClick() {
            @Override
            public void onItemClick(View view, int postion, ContactInfo info) {
                // The tapped view's id picks which row to restore; any id other than the manager
                // field is handled as the member field.
                updateSearChUI(view.getId() == R.id.taskTag_manager ? H_MANAGER : H_MEMBER, false);
                if (info != null && view != null) {
                    // The view id is checked again to pick the list; an id matching neither field
                    // adds nothing.
                    int payload = view.getId();
                    if (payload == R.id.taskTag_manager) {
                        if (!mManagers.contains(info)) {
                            mManagers.add(info);
                            // The caret moves to the end before insertTag, because tags are only
                            // ever appended after the existing text.
                            taskTag_manager.setSelection(taskTag_manager.getText().length());
                            taskTag_manager.insertTag(info.getName() + info.getEmployeeShortId());
                            // Only the manager branch re-checks the required fields, since members
                            // are not among them.
                            checkNotNull();
                        }
                    } else if (payload == R.id.taskTag_member) {
                        if (!mMembers.contains(info)) {
                            mMembers.add(info);
                            taskTag_member.setSelection(taskTag_member.getText().length());
                            taskTag_member.insertTag(info.getName() + info.getEmployeeShortId());
                        }
                    }
                }
            }
        });
        // Every change to the title re-evaluates whether submit is enabled.
        et_name.addTextChangedListener(onTextChanged);
        // Both tag fields share one tag listener and one focus listener; the flag or view id each
        // callback receives picks the list it works on.
        taskTag_manager.setEasyTagListener(easyTagListener);
        taskTag_manager.setOnFocusChangeListener(onFocusChangeListener);
        taskTag_member.setEasyTagListener(easyTagListener);
        taskTag_member.setOnFocusChangeListener(onFocusChangeListener);
        //监听
        iv_manager.setOnClickListener(this);
        iv_member.setOnClickListener(this);
        task_tick.setOnClickListener(this);
        tv_task_start_time.setOnClickListener(this);
        tv_task_end_time.setOnClickListener(this);
        // The space picker is reachable only when no space was fixed by the launch intent.
        if (!isSpace) {
            task_space.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_manager) {
            // The current managers' short ids go to the picker as preselected entries; its answer
            // comes back to onActivityResult under MANAGER_SELECT_REQUEST_CODE.
            ArrayList<ElectionInitParcelable> examineInfoWithCcs = new ArrayList<>();
            for (int i = 0; i < mManagers.size(); i++) {
                ContactInfo contactInfo = mManagers.get(i);
                String userno = contactInfo.getEmployeeShortId();
                ElectionInitParcelable electionInitParcelable = new ElectionInitParcelable(
                        1, userno, "");
                examineInfoWithCcs.add(electionInitParcelable);
            }
            TaskGosUtil.INSTANCE.goElection(this, MANAGER_SELECT_REQUEST_CODE, 9, examineInfoWithCcs);
        } else if (id == R.id.iv_member) {
            // Same as the manager case, but for the member list and MEMBER_SELECT_REQUEST_CODE.
            ArrayList<ElectionInitParcelable> examineInfoWithCcs = new ArrayList<>();
            for (int i = 0; i < mMembers.size(); i++) {
                ContactInfo contactInfo = mMembers.get(i);
                String userno = contactInfo.getEmployeeShortId();
                ElectionInitParcelable electionInitParcelable = new ElectionInitParcelable(
                        1, userno, "");
                examineInfoWithCcs.add(electionInitParcelable);
            }
            TaskGosUtil.INSTANCE.goElection(this, MEMBER_SELECT_REQUEST_CODE, 9, examineInfoWithCcs);
        } else if (id == R.id.tv_task_start_time) {
            // The start picker opens at the current begin time and the end picker at the current
            // end time; openTimePiker checks each pick against the other bound.
            openTimePiker(mContext, mRequestParam.getBeginTime(), false);
        } else if (id == R.id.tv_task_end_time) {
            openTimePiker(mContext, mRequestParam.getEndTime(), true);
        } else if (id == R.id.task_tick) {
            TaskRemind req = mRequestParam.getRemind();
            // The task's end time is copied into the remind before it is passed on, so the
            // reminder screen sees the deadline currently chosen.
            req.setEndTime(mRequestParam.getEndTime());
            TaskRemindActivity.actionStartForResult(this, req, true, REQ_CODE_REMIND);
        } else if (id == R.id.task_space) {
            // The space choice comes back under REQ_CODE_SPACE with the chosen ChatSpaceInfo.
            TaskSpaceChooseActivity.startActionForResult(this, REQ_CODE_SPACE);
        }
    }

    /**
     * 打开时间选择器
     *
     * @param context
     * @param currentDate 选择器初始时间
     * @param endTimiePick true为选择截止时间，false为选择起始时间
     */
    private void openTimePiker(Context context, long currentDate, boolean endTimiePick) {
        // The picker is configured for date-with-weekday selection and starts at currentDate; the
        // pick is delivered to the listener below.
        TimePickerConfig config = new TimePickerConfig(context)
                .setLoopTextSize(16)
                .setType(TimePickerConfig.Type.YEAR_MONTH_DAY_WEEK)
                .setUnit(TimePickerConfig.Unit.YEAR_MONTH_HOUR_MIN)
                .setCurrentDate(currentDate);
        TimePicker timePicker = new TimePicker(config);
        timePicker.setTimePickedListener(new TimePickListener() {
            @Override
            public void onPick(Calendar calendar) {
                // The raw pick is kept for storing and display; the same calendar is then cut to
                // whole minutes, and that value is used only for the order check.
                long timeMillis = calendar.getTimeInMillis();
                // True here marks a pick that breaks the start-before-end order and must be
                // rejected.
                boolean isTimeValid = false;
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long timestamp = calendar.getTimeInMillis();
                // An end time earlier than the begin time is rejected, and so is a begin time
                // later than the end time, both compared to the minute; equal minutes pass. For
                // example, begin 10:30:45 with an end picked at 10:30 compares as equal and is
                // accepted.
                if(endTimiePick) {
                    Calendar timeOtherCalendar = DateFormatUtil.getCalendar();
                    timeOtherCalendar.setTimeInMillis(mRequestParam.getBeginTime());
                    timeOtherCalendar.set(Calendar.SECOND, 0);
                    timeOtherCalendar.set(Calendar.MILLISECOND, 0);
                    if((timestamp - timeOtherCalendar.getTimeInMillis()) < 0) {
                        isTimeValid = true;
                    }
                }else {
                    Calendar timeOtherCalendar = DateFormatUtil.getCalendar();
                    timeOtherCalendar.setTimeInMillis(mRequestParam.getEndTime());
                    timeOtherCalendar.set(Calendar.SECOND, 0);
                    timeOtherCalendar.set(Calendar.MILLISECOND, 0);
                    if((timestamp - timeOtherCalendar.getTimeInMillis()) > 0) {
                        isTimeValid = true;
                    }
                }
                // A rejected pick shows the toast and leaves both the request and the displayed
                // text unchanged.
                if(isTimeValid) {
                    showToast(getString(R.string.tip_enddate_greater_startdate));
                    return;
                }

                // The stored value is the untrimmed millisecond time from the picker, not the
                // minute-truncated one used for comparison.
                String txt = TaskManager.formatTime3(timeMillis);
                if(endTimiePick) {
                    mRequestParam.setEndTime(timeMillis);
                    tv_task_end_time.setText(txt);
                }else {
                    mRequestParam.setBeginTime(timeMillis);
                    tv_task_start_time.setText(txt);

                }
            }
        });
        timePicker.showPopWin(this);

    }

    /**
     * 更新请求参数
     */
    private void updateRequestParam() {
        // Name and description are trimmed, so text that is only spaces becomes empty, the same
        // test checkNotNull applies.
        mRequestParam.setName(et_name.getText().toString().trim());
        mRequestParam.setDescription(et_desc.getText().toString().trim());

        // Short ids and TaskUserInfo entries are rebuilt from scratch on each call in current list
        // order, so repeated calls replace rather than pile up.
        List<String> managers = new ArrayList<String>();
        List<TaskUserInfo> managerUsers = new ArrayList<>();
        for (ContactInfo contactInfo : mManagers) {
            managers.add(contactInfo.getEmployeeShortId());
            managerUsers.add(TaskUserInfo.getTaskMemberInfo(contactInfo));
        }
        mRequestParam.setManagers(managers);
        mRequestParam.setManagerUsers(managerUsers);
        List<String> members = new ArrayList<String>();
        List<TaskUserInfo> memberUsers = new ArrayList<>();
        for (ContactInfo contactInfo : mMembers) {
            members.add(contactInfo.getEmployeeShortId());
            memberUsers.add(TaskUserInfo.getTaskMemberInfo(contactInfo));
        }
        mRequestParam.setMembers(members);
        mRequestParam.setMemberUsers(memberUsers);
        //默认设置
        mRequestParam.setUnitName("%");
        mRequestParam.setMaxValue(100);
        mRequestParam.setSource(10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Focus moves to the top bar first, so a tag field that held focus loses it and its focus
        // listener collapses it before the result is applied.
        top_bar.setFocusable(true);
        top_bar.requestFocus();
        switch (requestCode) {
            case MANAGER_SELECT_REQUEST_CODE:
                if (null != data) {
                    // Only entries of contact type are kept. Each becomes a new ContactInfo
                    // carrying only short id, name and icon, and is appended to mManagers.
                    ArrayList<ElectionResultParcelable> electionResults = data.getParcelableArrayListExtra("ELECTION_RESULTS");
                    if (null != electionResults) {
                        for (ElectionResultParcelable electionResultParcelable : electionResults) {
                            //只处理人员类型
                            if (electionResultParcelable.getType() == ElectionDataConstant.ELECTION_RESULT_TYPE_CONTACT) {
                                ContactInfo contactInfo = new ContactInfo();
                                contactInfo.setEmployeeShortId(electionResultParcelable.getId());
                                contactInfo.setName(electionResultParcelable.getName());
                                contactInfo.setHeadIconUrl(electionResultParcelable.getIconUrl());
                                mManagers.add(contactInfo);
                            }
                        }
                        // isContactSelect is raised around the re-render so the tag removals
                        // caused by clearing the field are ignored by removeTags instead of
                        // deleting contacts.
                        isContactSelect = true;
                        updateContactUI(taskTag_manager, false);
                        checkNotNull();
                        isContactSelect = false;
                    }
                }
                break;
            case MEMBER_SELECT_REQUEST_CODE:
                // Without data or a result list, for example when the picker is cancelled, the
                // member list is left untouched.
                if (null != data) {
                    ArrayList<ElectionResultParcelable> electionResults = data.getParcelableArrayListExtra("ELECTION_RESULTS");
                    if (null != electionResults) {
                        for (ElectionResultParcelable electionResultParcelable : electionResults) {
                            //只处理人员类型
                            if (electionResultParcelable.getType() == ElectionDataConstant.ELECTION_RESULT_TYPE_CONTACT) {
                                ContactInfo contactInfo = new ContactInfo();
                                contactInfo.setEmployeeShortId(electionResultParcelable.getId());
                                contactInfo.setName(electionResultParcelable.getName());
                                contactInfo.setHeadIconUrl(electionResultParcelable.getIconUrl());
                                mMembers.add(contactInfo);
                            }
                        }
                        isContactSelect = true;
                        updateContactUI(taskTag_member, false);
                        checkNotNull();
                        isContactSelect = false;
                    }
                }
                break;
            case REQ_CODE_REMIND:
                if (data != null) {
                    TaskRemind req = (TaskRemind) data.getSerializableExtra(TaskRemindActivity.TASK_REMIND);
                    // A returned reminder replaces the request's one and refreshes the row text;
                    // with no data the previous reminder stays.
                    mRequestParam.setRemind(req);
                    updateRemindUi(req);
                }
                break;
            case REQ_CODE_SPACE:
                if (data != null) {
                    ChatSpaceInfo info = (ChatSpaceInfo) data.getSerializableExtra("SpaceRespInfo");
                    if (info != null) {
                        // The chosen space replaces the request's space id and its name is shown;
                        // a project id set by an earlier project query is kept as it was.
                        mRequestParam.setSpaceId(info.getId());
                        task_space.setCountText(info.getChName());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断必填项（标题、负责人、起止时间）是否为空
     *
     * @return
     */
    private boolean checkNotNull() {
        // The do-while(false) is a block that break can leave at the first missing item. The
        // result both drives the submit button and is returned, where true means something
        // required is missing.
        boolean isNull = false;
        do {
            if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                isNull = true;
                break;
            }
            if (mManagers.isEmpty()) {
                isNull = true;
                break;
            }
            if (mRequestParam.getBeginTime() == 0) {
                isNull = true;
                break;
            }
            if (mRequestParam.getEndTime() == 0) {
                isNull = true;
            }
        } while (false);
        setTopBarRightEnable(!isNull);
        return isNull;
    }

    /**
     * 监听标题内容是否有输入
     */
    private TextWatcher onTextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Runs on every keystroke in the title so the submit button follows the field.
            checkNotNull();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * 联系人输入监听
     */
    private EasyTagEditText.EasyTagListener easyTagListener = new EasyTagEditText.EasyTagListener() {
        @Override
        public void inputTextChanged(int what, String text) {
            // Each change cancels the pending search for the same field and schedules a new one
            // 800 ms later, so only the last text in a pause is sent. Blank text closes the list
            // instead. For example, typing z and then zh 300 ms apart sends one search for zh.
            curSearchFlag = what;
            mHandler.removeMessages(what);
            String searchText = text.trim();
            if (searchText.length() == 0) {
                updateSearChUI(what, false);
            } else {
                Message msg = new Message();
                msg.what = what;
                msg.obj = text.trim();
                mHandler.sendMessageDelayed(msg, SeachDealyTime);
            }
        }

        @Override
        public void removeTags(int flag, List<String> strings) {
            //失去焦点或选择联系人时引起的删除不处理
            if (isContactFocusLose || isContactSelect) {
                return;
            }
            switch (flag) {
                case H_MANAGER:
                    // Each removed tag string removes the first contact whose name plus short id
                    // equals it; a tag with no match leaves the list unchanged.
                    for (int i = 0; i < strings.size(); i++) {
                        String tempName = strings.get(i);
                        for (int j = 0; j < mManagers.size(); j++) {
                            ContactInfo contactInfo = mManagers.get(j);
                            if (tempName.trim().equals(contactInfo.getName() + contactInfo.getEmployeeShortId())) {
                                mManagers.remove(j);
                                break;
                            }
                        }
                    }
                    // 处理完删除,再更新ui
                    if (tv_manager.getVisibility() == View.VISIBLE) {
                        if (mManagers.size() > 3 && !taskTag_manager.hasFocus()) {
                            updateContactUI(taskTag_manager, false);
                        } else {
                            tv_manager.setVisibility(View.GONE);
                        }
                    }
                    // Only the manager case re-checks the required fields; member removals skip
                    // this.
                    checkNotNull();
                    break;
                case H_MEMBER:
                    for (int i = 0; i < strings.size(); i++) {
                        String tempName = strings.get(i);
                        for (int j = 0; j < mMembers.size(); j++) {
                            ContactInfo contactInfo = mMembers.get(j);
                            if (tempName.trim().equals(contactInfo.getName() + contactInfo.getEmployeeShortId())) {
                                mMembers.remove(j);
                                break;
                            }
                        }
                    }
                    // 处理完删除,再更新ui
                    if (tv_member.getVisibility() == View.VISIBLE) {
                        if (mMembers.size() > 3 && !taskTag_member.hasFocus()) {
                            updateContactUI(taskTag_member, false);
                        } else {
                            tv_member.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLongClick(int flag, EasyTagEditText editText, EasyTag easyTag, float X, float Y) {
            // Long-pressing a tag opens the delete popup at the touch point, converted to int.
            showMorePop(editText, easyTag, (int) X, (int) Y);
        }
    };
    /**
     * 联系人控件焦点监听
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // isContactFocusLose is true only while the field collapses after losing focus, so the
            // tag removals that rebuild triggers are ignored; on focus gain it stays false.
            if (hasFocus == false) {
                isContactFocusLose = true;
            }
            updateContactUI(v, hasFocus);
            checkNotNull();
            isContactFocusLose = false;
        }
    };
    /**
     * 请求码：创建
     */
    private final int HTTP_REQ_TASK_ADD = 1;
    /**
     * 请求码：负责人搜索
     */
    private final int HTTP_REQ_TASK_SEARCH_MANAGER = 2;
    /**
     * 请求码：参与人搜索
     */
    private final int HTTP_REQ_TASK_SEARCH_MEMBER = 3;
    /**
     * 请求码：查询空间信息
     */
    private final int HTTP_REQ_TASK_SEARCH_PROJECT = 4;
    /**
     * 联系人搜索适配器
     */
    TaskSeachContactAdapter mSearchContactAdapter;

    /**
     * 长按联系人标签时显示删除弹窗
     *
     * @param easyTagEditText
     * @param easyTag
     * @param X
     * @param Y
     */
    public void showMorePop(EasyTagEditText easyTagEditText, EasyTag easyTag, int X, int Y) {
        // The popup is focusable and closes on an outside touch. Its delete item removes the
        // pressed tag from the field chosen by the flag and then dismisses itself.
        final PopupWindow deletePopupWindow = new PopupWindow(this);
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_task_delete, null);
        deletePopupWindow.setContentView(popView);
        deletePopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        deletePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        deletePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        deletePopupWindow.setOutsideTouchable(true);
        deletePopupWindow.setFocusable(true);
        TextView delete = popView.findViewById(R.id.delete);
        final int flag = easyTagEditText.getFlag();
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (flag) {
                    case H_MANAGER:
                        taskTag_manager.removeTag(easyTag);
                        break;
                    case H_MEMBER:
                        taskTag_member.removeTag(easyTag);
                        break;
                    default:
                        break;
                }
                deletePopupWindow.dismiss();
            }
        });
        // Placement: 50 dp right of the touch X, and the touch Y plus the row's Y minus 20 dp. If
        // dp2px(50) is 100 and dp2px(20) is 40, a touch at (100, 30) in a row at Y 400 gives (200,
        // 390).
        View child = flag == H_MANAGER ? ll_manager : ll_member;
        deletePopupWindow.showAtLocation(easyTagEditText, Gravity.NO_GRAVITY, (X + (int) EasyDensityUtil.dp2px(50)),
                (int) ((int) (child.getY()) + Y - EasyDensityUtil.dp2px(20)));
    }

    /**
     * 刷新搜索状态
     * isUpdate,true显示搜索列表，false为不显示搜索列表
     */
    public void updateSearChUI(int flag, boolean isUpdate) {
        // Showing results hides name, description and the other contact row so the list takes
        // their place; hiding them restores all three.
        et_name.setVisibility(isUpdate ? View.GONE : View.VISIBLE);
        et_desc.setVisibility(isUpdate ? View.GONE : View.VISIBLE);
        search_contact_listView.setVisibility(isUpdate ? View.VISIBLE : View.GONE);
        // The flag picks which other row to toggle; any other value toggles only the list and the
        // two text fields.
        switch (flag) {
            case H_MANAGER:
                ll_member.setVisibility(isUpdate ? View.GONE : View.VISIBLE);
                break;
            case H_MEMBER:
                ll_manager.setVisibility(isUpdate ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新联系人界面
     * isUp为true表示获得焦点，为false是失去焦点
     */
    public void updateContactUI(View view, boolean isUp) {
        // Collapsed, meaning isUp is false, the field is 40 dp tall, shows at most the first three
        // tags, and adds a total counter above three. Expanded, it wraps its content and appends
        // every tag. For example, 5 managers collapsed show three tags and a counter of 5.
        int flageId = view.getId();
        if (flageId == R.id.taskTag_manager) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) taskTag_manager.getLayoutParams();
            if (isUp == false) {
                params.height = (int) EasyDensityUtil.dp2px(40);
                List<String> hasStrObj = taskTag_manager.getEasyTag();
                // When list and tag counts match, the list is reordered to follow the on-screen
                // tag order by matching name plus short id. The inner loop scans from the end and
                // takes the first hit, and a contact matched by no tag is left out.
                if(mManagers.size() == hasStrObj.size()) {
                    //修正顺序
                    List<ContactInfo> temp = new ArrayList<>();
                    temp.addAll(mManagers);
                    mManagers.clear();
                    for (int i = 0; i < hasStrObj.size(); i++) {
                        for (int j = temp.size() - 1; j >= 0; j--) {
                            ContactInfo contactInfo = temp.get(j);
                            if((contactInfo.getName() + contactInfo.getEmployeeShortId()).equals(hasStrObj.get(i).trim())) {
                                mManagers.add(contactInfo);
                                temp.remove(j);
                                break;
                            }
                        }
                    }
                }

                // The field is cleared and rebuilt from the list, so it holds exactly the tags
                // that should show.
                taskTag_manager.setText("");
                for (int i = 0; i < mManagers.size(); i++) {
                    ContactInfo contactInfo = mManagers.get(i);
                    //Tag必须追加在后面，插在中间坐标位置不对
                    taskTag_manager.setSelection(taskTag_manager.getText().length());
                    taskTag_manager.insertTag(contactInfo.getName() + contactInfo.getEmployeeShortId());
                    // Stops after the third tag, at index 2; the rest are counted only in
                    // tv_manager.
                    if (i == 2) {
                        break;
                    }
                }

                if (mManagers.size() > 3) {
                    tv_manager.setVisibility(View.VISIBLE);
                    tv_manager.setText(String.format(getString(R.string.task_sum_people),
                            mManagers.size()));
                }

                // The caret goes back to the start so the collapsed field shows its first tags.
                taskTag_manager.setSelection(0);
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Expanding appends a tag for every manager at the end of the field and hides the
                // counter.
                for (int i = 0; i < mManagers.size(); i++) {
                    ContactInfo contactInfo = mManagers.get(i);
                    taskTag_manager.setSelection(taskTag_manager.getText().length());
                    taskTag_manager.insertTag(contactInfo.getName() + contactInfo.getEmployeeShortId());
                }
                tv_manager.setVisibility(View.GONE);
            }
            taskTag_manager.setLayoutParams(params);
            taskTag_manager.invalidate();

        } else if (flageId == R.id.taskTag_member) {

            // The member field follows the same collapse, reorder and expand rules as the manager
            // field above.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) taskTag_member.getLayoutParams();
            if (isUp == false) {
                params.height = (int) EasyDensityUtil.dp2px(40);
                taskTag_member.setText("");
                List<String> hasStrObj = taskTag_member.getEasyTag();
                if(mMembers.size() == hasStrObj.size()) {
                    //修正顺序
                    List<ContactInfo> temp = new ArrayList<>();
                    temp.addAll(mMembers);
                    mMembers.clear();
                    for (int i = 0; i < hasStrObj.size(); i++) {
                        for (int j = temp.size() - 1; j >= 0; j--) {
                            ContactInfo contactInfo = temp.get(j);
                            if((contactInfo.getName() + contactInfo.getEmployeeShortId()).equals(hasStrObj.get(i).trim())) {
                                mMembers.add(contactInfo);
                                temp.remove(j);
                                break;
                            }
                        }
                    }
                }

                for (int i = 0; i < mMembers.size(); i++) {
                    ContactInfo contactInfo = mMembers.get(i);
                    taskTag_member.setSelection(taskTag_member.getText().length());

                    taskTag_member.insertTag(contactInfo.getName() + contactInfo.getEmployeeShortId());
                    if (i == 2) {
                        break;
                    }
                }
                if (mMembers.size() > 3) {
                    tv_member.setVisibility(View.VISIBLE);
                    tv_member.setText(String.format(getString(R.string.task_sum_people),
                            mMembers.size()));
                }
                taskTag_member.setSelection(0);
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                for (int i = 0; i < mMembers.size(); i++) {
                    ContactInfo contactInfo = mMembers.get(i);
                    taskTag_member.setSelection(taskTag_member.getText().length());
                    taskTag_member.insertTag(contactInfo.getName() + contactInfo.getEmployeeShortId());
                }
                tv_member.setVisibility(View.GONE);
            }
            taskTag_member.setLayoutParams(params);
            taskTag_member.invalidate();
        }
    }

    /**
     * 用于刷新任务提醒UI
     *
     * @param req
     */
    private void updateRemindUi(TaskRemind req) {
        // A closed status or no group text gives the no-reminder label. Otherwise the time comes
        // from customTime, a millisecond string, or else from end time minus days times 86,400,000
        // ms, shown as a date followed by 09:00. For example, end on 20 May with days 2 gives 18
        // May.
        String remindTxt = TaskRemindActivity.getRemindTxt(this, req.getGroups());
        String tickText;
        if (req.getStatus() == TaskRemind.REMIND_CLOSE || remindTxt.length() == 0) {
            tickText = getString(R.string.task_create_remind_no_remind);
        } else {
            long remindTimeStamp;
            String customTime = req.getCustomTime();
            if (customTime != null && customTime.length() > 0) {
                try {
                    // Unparsable custom time falls back to 0, which leaves the time part empty.
                    remindTimeStamp = Long.parseLong(customTime);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    remindTimeStamp = 0;
                }
            } else {
                remindTimeStamp = req.getEndTime() - req.getDays() * 86400000;
            }
            String remindTime;
            // A timestamp of zero or below gives an empty time, so the text starts with the
            // separator and the reminder wording.
            if (remindTimeStamp > 0) {
                if (customTime != null && customTime.length() > 0) {
                    remindTime = TaskManager.formatTime6(remindTimeStamp);
                } else {
                    remindTime = TaskManager.formatTime7(remindTimeStamp) + "09:00";
                }
            } else {
                remindTime = "";
            }
            tickText = remindTime + "，" + getString(R.string.task_remind_remind) + remindTxt;
        }
        task_tick.setCountText(tickText);
    }

    @Override
    public void httpSuccess(int flag, String flagStr, TaskHttpBaseResponse response) {
        super.httpSuccess(flag, flagStr, response);
        switch (flag) {

            case HTTP_REQ_TASK_ADD:
                // The result is always RESULT_OK. The created task is attached only when the reply
                // is a TaskAddResponse with detail info, so callers must allow a missing
                // INTENT_TASK_ADD extra.
                startCalcTime();//统计创建时长
                Intent intent = new Intent();
                if (response instanceof TaskAddResponse) {
                    TaskAddResponse rep = (TaskAddResponse) response;
                    TaskDetailInfo taskDetailInfo = rep.getTaskDetailInfo();
                    if(taskDetailInfo != null) {
                        intent.putExtra(INTENT_TASK_ADD, TaskDetailInfo.TaskDetailInfo2TaskInfo(taskDetailInfo));
                    }
                }
                setResult(RESULT_OK, intent);
                finish();
                break;

            case HTTP_REQ_TASK_SEARCH_MANAGER:
                // flagStr carries back the keyword that mHandler stored with the request. The
                // adapter is pointed at the manager field so taps on results add managers.
                TaskQueryAddressBookByKeywordResponse rsp = (TaskQueryAddressBookByKeywordResponse) response;
                List<ContactInfo> contactInfoListCh = rsp.getContactInfos();
                mSearchContactAdapter.setKeyword(flagStr);
                mSearchContactAdapter.resetData(contactInfoListCh);
                mSearchContactAdapter.setInputView(taskTag_manager);
                updateSearChUI(H_MANAGER, true);
                break;
            case HTTP_REQ_TASK_SEARCH_MEMBER:
                TaskQueryAddressBookByKeywordResponse rsp2 = (TaskQueryAddressBookByKeywordResponse) response;
                List<ContactInfo> contactInfoListCh2 = rsp2.getContactInfos();
                mSearchContactAdapter.setKeyword(flagStr);
                mSearchContactAdapter.resetData(contactInfoListCh2);
                mSearchContactAdapter.setInputView(taskTag_member);
                updateSearChUI(H_MEMBER, true);
                break;
            case HTTP_REQ_TASK_SEARCH_PROJECT:
                TaskProjectInfoResponse rsp3 = (TaskProjectInfoResponse) response;
                TaskProjectInfo data = rsp3.getTaskProjectInfo();
                // The current form fields are copied into the request before the project id and
                // space name from the reply are applied.
                updateRequestParam();
                mRequestParam.setProjectId(data.getId());
                task_space.setCountText(data.getName());
                break;
        }
    }

    @Override
    public void httpFail(int flag, String flagStr, String code, String msg) {
        super.httpFail(flag, flagStr, code, msg);
        // Only the two contact searches get a no-result toast here; other failures are left to the
        // base class.
        if (flag == HTTP_REQ_TASK_SEARCH_MANAGER || flag == HTTP_REQ_TASK_SEARCH_MEMBER) {
            ToastUtil.INSTANCE.showErrorCustomToast(getString(R.string.tips_no_search_result));
        }
    }

    @Override
    public void onBackPressedSupport() {
        // An open search list is closed instead of leaving; with none open the screen finishes.
        super.onBackPressedSupport();
        if (!isCloseSearchView()) {
            return;
        }
        super.onBackPressed();
        finish();
    }

    /**
     * Returns false after closing an open search list, meaning the caller should stay; returns
     * true when nothing was open.
     */
    private boolean isCloseSearchView() {
        //搜索界面关闭
        boolean isContactSearch = search_contact_listView.getVisibility() == View.VISIBLE;
        if (isContactSearch) {
            updateSearChUI(curSearchFlag, false);
            return false;
        }
        return true;
    }

    /**
     * 联系人输入后延时发起搜索请求
     */
    Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The message's what picks the request code, and the trimmed keyword is sent both as
            // the query and as flagStr so httpSuccess knows what was searched.
            if (msg.what == H_MANAGER) {
                TaskQueryAddressBookByKeywordRequest contactParam = new TaskQueryAddressBookByKeywordRequest();
                contactParam.setKeyword(msg.obj.toString().trim());
                contactParam.flagCode = HTTP_REQ_TASK_SEARCH_MANAGER;
                contactParam.flagStr = msg.obj.toString().trim();
                contactParam.showProgress = false;
                mPresenter.getTaskQueryContactByKeyword(contactParam);

            } else if (msg.what == H_MEMBER) {
                TaskQueryAddressBookByKeywordRequest contactParam = new TaskQueryAddressBookByKeywordRequest();
                contactParam.setKeyword(msg.obj.toString().trim());
                contactParam.flagCode = HTTP_REQ_TASK_SEARCH_MEMBER;
                contactParam.flagStr = msg.obj.toString().trim();
                contactParam.showProgress = false;
                mPresenter.getTaskQueryContactByKeyword(contactParam);
            }
        }
    };


}
