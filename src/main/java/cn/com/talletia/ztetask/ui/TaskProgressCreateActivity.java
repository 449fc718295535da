/*
 * Screen for adding a progress entry to a task. It starts from a progress record or a task id,
 * loads the task detail, and lets a manager set a percentage in steps of five, pick a status and
 * write a remark with @-mentioned contacts. initData builds mTaskProgressAddRequest or finishes
 * the screen, and isExist then makes initView, initLoad and initListener return early. The detail
 * response (HTTP_CODE_1) fills initProgress, permission and status and reruns initView. Submitting
 * turns mention chips into HTML links and sends the request (HTTP_CODE_2). mSelectMembers and
 * mEditTextMembers, both keyed by employee short id, are kept in step with the remark text.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.request.TaskDetailRequest;
import cn.com.talletia.ztetask.entity.request.TaskProgressAddRequest;
import cn.com.talletia.ztetask.entity.response.TaskDetailResponse;
import cn.com.talletia.ztetask.entity.response.TaskProgressAddResponse;
import cn.com.talletia.ztetask.manager.TaskUtil;
import cn.com.talletia.ztetask.utils.DensityUtil;
import cn.com.talletia.ztetask.utils.TaskLogger;
import cn.com.talletia.ztetask.widget.Tag;
import cn.com.talletia.ztetask.widget.TagDrawable;
import cn.com.talletia.zui.widgets.dialog.CommonDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaskProgressCreateActivity extends TaskBasicActivity {


    /**
     * Extra keys for the source string and tracking event id; initData reads them and both
     * tracking calls receive their values.
     */
    private static final String INTENT_FROMESTRING = "fromeString";
    private static final String INTENT_TRACKEVENTID = "trackEventId";
    /**
     * 跳转成员界面的requestCode
     */
    private static final int REQUEST_CODE_MEMBER = 100;
    /**
     * Progress record the screen starts from. It comes from the intent, or is created holding only
     * the task id, and is replaced by the detail response's progress when that has one. Its status
     * picks the radio button in initView.
     */
    private TaskProgressInfo mProgressInfo;
    /**
     * Request sent on submit. It stays null only when no non-zero task id was supplied, which
     * finishes the screen. The seek bar, status group and submit fill its current value, status,
     * users and remark.
     */
    private TaskProgressAddRequest mTaskProgressAddRequest;
    /**
     * The seek bar position is the percentage divided by five, so position 7 stands for 35%.
     */
    SeekBar sb_task_progress;
    TextView mTvTaskPercent;
    TextView mTvRemarkCount;
    EditText et_task_progress_remark;
    RadioGroup rg_status;
    /** 无权限 */
    View no_permission;
    View ll_main;

    /**
     * 是否包含子任务
     */
    private boolean containsSbu;
    /**
     * 选中的人
     */
    private Map<String, ContactInfo> mSelectMembers = new HashMap<>();
    /**
     * 要在编辑框里面显示的人员名字
     */
    private Map<String, SpannableString> mEditTextMembers = new HashMap<>();

    /**
     * 任务id无效，页面已关闭
     */
    private boolean isExist = false;
    /**
     * The task's current percentage from the detail response, zero until that arrives. The save
     * button compares the request's value with it to tell whether the user changed the progress.
     */
    private int initProgress;
    /** 是否有操作权限 */
    private boolean permission;
    /**
     * Flag codes set on outgoing requests and switched on in httpSuccess: HTTP_CODE_1 for the
     * detail load and HTTP_CODE_2 for adding the progress.
     */
    private final int HTTP_CODE_1 = 10;
    private final int HTTP_CODE_2 = 11;
    private String fromeString;
    private String trackEventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_create);
    }

    /**
     * Starts the screen from an activity with a full progress record; initData prefers this
     * "progressInfo" extra over "taskId".
     */
    public static void actionStartForResult(Activity activity, TaskProgressInfo info, int requestCode,String trackEventId,String fromeString) {
        Intent intent = new Intent(activity, TaskProgressCreateActivity.class);
        intent.putExtra("progressInfo", info);
        intent.putExtra(INTENT_FROMESTRING,fromeString);
        intent.putExtra(INTENT_TRACKEVENTID,trackEventId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the screen from a fragment with only a task id, so the result goes to that fragment's
     * onActivityResult.
     */
    public static void actionStartForResult(Fragment fragment, int taskId, int requestCode,String trackEventIdL,String fromeStringL) {
        Intent intent = new Intent(fragment.getContext(), TaskProgressCreateActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra(INTENT_FROMESTRING,fromeStringL);
        intent.putExtra(INTENT_TRACKEVENTID,trackEventIdL);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        if (intent != null) {
            // "progressInfo" wins when both extras are present. A value of another type leaves
            // mProgressInfo null.
            if (intent.hasExtra("progressInfo")) {
                Serializable serializable = intent.getSerializableExtra("progressInfo");
                if (serializable != null && serializable instanceof TaskProgressInfo) {
                    mProgressInfo = (TaskProgressInfo) serializable;
                }
            } else if (intent.hasExtra("taskId")) {
                mProgressInfo = new TaskProgressInfo();
                int taskId = intent.getIntExtra("taskId", -1);
                mProgressInfo.setTaskId(taskId);
            }
            if (intent.hasExtra(INTENT_FROMESTRING)){
                fromeString=intent.getStringExtra(INTENT_FROMESTRING);
            }
            if (intent.hasExtra(INTENT_TRACKEVENTID)){
                trackEventId=intent.getStringExtra(INTENT_TRACKEVENTID);
            }
        }

        // A task id of 0, or neither extra, leaves the request null and leads to the finish below.
        if (mProgressInfo != null && mProgressInfo.getTaskId() != 0) {
            mTaskProgressAddRequest = new TaskProgressAddRequest();
            mTaskProgressAddRequest.setTaskId(mProgressInfo.getTaskId());
        }
        // isExist is set before finish() so that initView, initLoad and initListener, which check
        // it, skip their work instead of using the null request.
        if (mTaskProgressAddRequest == null) {
            showToast(getString(R.string.tip_task_id_error));
            TaskLogger.INSTANCE.e("TaskBasicActivity", getString(R.string.tip_task_id_error));
            isExist = true;
            finish();
        }
    }

    @Override
    public void initView() {
        super.initView();

        sb_task_progress = findViewById(R.id.sb_task_progress);
        mTvTaskPercent = findViewById(R.id.tv_task_progress_percent);
        mTvRemarkCount = findViewById(R.id.tv_progress_remark_count);
        et_task_progress_remark = findViewById(R.id.et_task_progress_remark);
        rg_status = findViewById(R.id.rg_status);

        no_permission =  findViewById(R.id.no_permission);
        ll_main =  findViewById(R.id.ll_main);

        // 如果任务不存在，则不需要初始化控件
        if (isExist) return;

        // Positions the bar from the request's current value. The next lines then overwrite that
        // value with initProgress, which is zero until the detail response arrives and calls this
        // method again.
        int progress = mTaskProgressAddRequest.getCurrentValue();
        sb_task_progress.setProgress(progress/5);
        mTvTaskPercent.setText(initProgress + "%");
        mTaskProgressAddRequest.setCurrentValue(initProgress);

        String feedbackTemplate = TaskUtil.feedbackTemplate(this);
        // Status 1 checks the first radio button. Statuses 2 (difficulty) and 3 (risk) check the
        // second or third and prefill the remark with the feedback template rendered from HTML.
        // Any other status checks nothing and leaves the request's status unchanged.
        switch (mProgressInfo.getStatus()) {
            case 1://正常
                rg_status.check(rg_status.getChildAt(0).getId());
                mTaskProgressAddRequest.setStatus(1);
                break;
            case 2://有困难
                rg_status.check(rg_status.getChildAt(1).getId());
                et_task_progress_remark.setText(Html.fromHtml(feedbackTemplate));
                mTaskProgressAddRequest.setStatus(2);
                setEditSelection(feedbackTemplate);
                break;
            case 3://有风险的
                rg_status.check(rg_status.getChildAt(2).getId());
                et_task_progress_remark.setText(Html.fromHtml(feedbackTemplate));
                mTaskProgressAddRequest.setStatus(3);
                setEditSelection(feedbackTemplate);
                break;
        }

        // Runs after the fields above are set, so the save button reflects permission, remark and
        // progress; while permission is still false it stays disabled.
        updateTopBarRightBtnEnable();

        if (sb_task_progress == null) {
            sb_task_progress = findViewById(R.id.sb_task_progress);
        }
    }

    @Override
    public void initLoad() {
        super.initLoad();

        // 如果任务不存在，则不需要加载详情
        if (isExist) return;

        // Detail load tagged HTTP_CODE_1; its answer sets initProgress, containsSbu and permission
        // in httpSuccess.
        TaskDetailRequest request = new TaskDetailRequest();
        request.setTaskId(mTaskProgressAddRequest.getTaskId());
        request.flagCode = HTTP_CODE_1;
        mPresenter.getTaskDetail(request);
    }

    @Override
    public void initListener() {
        super.initListener();

        // 如果任务不存在，则不需要设置监听
        if (isExist) return;

        top_bar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reaching VALUE_FINISH asks for confirmation first, with a different message when
                // the task has subtasks; any other value submits at once.
                if (mTaskProgressAddRequest.getCurrentValue() == TaskProgressInfo.VALUE_FINISH) {

                   String message = containsSbu ? getString(R.string.task_progress_finish_sub) : getString(R.string.task_progress_finish);

                    final CommonDialog dialog = new CommonDialog(mContext);
                    dialog.setTitleText(getString(R.string.task_tips));
                    dialog.setContentText(message);
                    dialog.setSureBtnClicklistener(new CommonDialog.BtnOnclick() {
                        @Override
                        public void btnClick(View view) {
                            // The dialog only closes here; the answer to the submitted request
                            // comes back through httpSuccess.
                            submit();
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelBtnClicklistener(new CommonDialog.BtnOnclick() {
                        @Override
                        public void btnClick(View view) {
                           // When the position changes, setProgress fires onProgressChanged, which
                           // puts initProgress back into the request and refreshes the button. The
                           // next line then forces the button off.
                           sb_task_progress.setProgress(initProgress/5);
                            mTvTaskPercent.setText(initProgress + "%");
                            setTopBarRightEnable(false);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }else {
                    submit();
                }
            }
        });

        top_bar.setLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving this way sets no result.
                finish();
            }
        });

        sb_task_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts the position back to a percentage: position 12 shows and stores 60%.
                mTvTaskPercent.setText(progress * 5 + "%");
                mTaskProgressAddRequest.setCurrentValue(progress * 5);
                updateTopBarRightBtnEnable();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        et_task_progress_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A single typed '@' opens the contact picker. First, chips whose text no longer
                // appears in the remark are dropped from mEditTextMembers. Then selections without
                // a chip are dropped from mSelectMembers, so the picker is preselected only with
                // mentions still present.
                if (count == 1 && s.charAt(start) == '@') {
                    List<String> keys = new ArrayList<>();
                    List<String> textKeys = new ArrayList<>();
                    keys.addAll(mSelectMembers.keySet());
                    textKeys.addAll(mEditTextMembers.keySet());
                    // Removing an item from the list and stepping i back keeps the loop on the
                    // element that slid into slot i.
                    for (int i = 0; i < textKeys.size(); i++) {
                        if (!et_task_progress_remark.getText().toString().contains(mEditTextMembers.get(textKeys.get(i)))) {
                            mEditTextMembers.remove(textKeys.get(i));
                            textKeys.remove(i);
                            i--;
                        }
                    }
                    for (int i = 0; i < keys.size(); i++) {
                        if (!textKeys.contains(keys.get(i))) {
                            mSelectMembers.remove(keys.get(i));
                            keys.remove(i);
                            i--;
                        }
                    }
                    // The current selections go to the picker, which reports the full new list
                    // back to onActivityResult under REQUEST_CODE_MEMBER.
                    List<ContactInfo> moreValues = new ArrayList<>();
                    moreValues.addAll(mSelectMembers.values());
                    TaskChoseContactActivity.startActionForResult(TaskProgressCreateActivity.this, false, true, moreValues, REQUEST_CODE_MEMBER);
                }
                // Runs on every edit, so typing or deleting remark text can switch the save button
                // on or off.
                updateTopBarRightBtnEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        rg_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching status replaces the whole remark: normal empties it, and difficulty
                // and risk load the template. Typed text and mention chips are lost from the text,
                // and their map entries are pruned at the next '@' or in submit.
                String feedbackTemplate = TaskUtil.feedbackTemplate(mContext);
                if (group.getChildAt(0).getId() == checkedId) {
                    mTaskProgressAddRequest.setStatus(1);
                    et_task_progress_remark.setText("");
                    et_task_progress_remark.setSelection(0);
                } else if (group.getChildAt(1).getId() == checkedId) {
                    mTaskProgressAddRequest.setStatus(2);
                    et_task_progress_remark.setText(Html.fromHtml(feedbackTemplate));
                    setEditSelection(feedbackTemplate);
                } else {
                    mTaskProgressAddRequest.setStatus(3);
                    et_task_progress_remark.setText(Html.fromHtml(feedbackTemplate));
                    setEditSelection(feedbackTemplate);
                }
            }
        });
    }

    /**
     * 设置光标位置
     */
    private void setEditSelection(String feedbackTemplate) {
        // The cursor goes to the length of the task_help_difficulty string plus one, for example 6
        // for a five-character string. That position must lie within the remark, or setSelection
        // throws.
        int editSelection = getString(R.string.task_help_difficulty).length() + 1;
        et_task_progress_remark.setSelection(editSelection);
    }

    @Override
    public void httpSuccess(int flagCode, String msg, TaskHttpBaseResponse result) {
        super.httpSuccess(flagCode, msg, result);
        switch (flagCode){
            case HTTP_CODE_1:
                // A null detail shows an error and returns. permission stays false, so the save
                // button stays off and the panels keep their layout defaults.
                TaskDetailInfo info = ((TaskDetailResponse) result).getTaskDetailInfo();
                if (info == null) {
                    showToast(getString(R.string.task_data_error));
                    return;
                }
                initProgress = info.getCurrentValue();
                // containsSbu selects the subtask wording for the confirmation shown when the
                // progress is set to finished.
                containsSbu = info.getChildrenNum() > 0;
                // Moves the bar to the loaded value. If the position changes, the change listener
                // shows the value and copies it into the request.
                sb_task_progress.setProgress(initProgress/5);

                // Only a manager may save; this value feeds both the save button and noPermission
                // below.
                permission = info.getIsManager() == TaskDetailInfo.MANAGER_VALUE;
                if(info.getProgress()!= null) {
                    mProgressInfo = info.getProgress();
                    // Rerunning initView with the loaded progress reapplies the bar, the percent
                    // text (now based on initProgress), and the status radio and template.
                    initView();
                }
                noPermission();
                break;
            case HTTP_CODE_2:
                startCalcTime();
                TaskProgressInfo progress = ((TaskProgressAddResponse) result).getTaskProgressInfo();
                if (progress != null) {
                    // The returned entry is stamped with this task's id before it goes back in the
                    // result under "intent_task_progress_info".
                    progress.setTaskId(mTaskProgressAddRequest.getTaskId());
                    setResult(RESULT_OK, getResultIntent(progress));
                    addTrackAgentWithTime(trackEventId,fromeString);
                    finish();
                } else {
                    // A response without an entry keeps the screen open, so the user can submit
                    // again.
                    showToast(getString(R.string.task_tips_progress_add_failure));
                }
                break;
        }
    }

    @Override
    public void httpFail(int flagCode, String msg, String requestURL, String exceptionMessage) {
        super.httpFail(flagCode, msg, requestURL, exceptionMessage);
    }

    private Intent getResultIntent(TaskProgressInfo progress) {
        Intent intent = new Intent();
        intent.putExtra("intent_task_progress_info", progress);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker is ignored, leaving selections and remark text unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
//        从这里开始执行各个请求结果的分支，requestCode 是请求时对应的标识
        switch (requestCode) {
            case REQUEST_CODE_MEMBER://进行多人操作的请求码
                if (null != data) {
                    List<ContactInfo> infoList = (List<ContactInfo>) data.getSerializableExtra("choseList");
                    if (null != infoList) {
                        // Diffs the new picker list against the old selection. Keys found in both
                        // are removed from romoveChangeValues, and new keys go to addChangeValues.
                        // Example: old {A, B} and new {B, C} remove A's chip and insert C's, and
                        // mSelectMembers becomes exactly the new list.
                        Map<String, ContactInfo> addChangeValues = new HashMap<>();
                        Map<String, ContactInfo> romoveChangeValues = new HashMap<>();
                        romoveChangeValues.putAll(mSelectMembers);
                        mSelectMembers.clear();
                        List<String> membersId = new ArrayList<>();
                        for (int i = 0; i < infoList.size(); i++) {
                            ContactInfo contactInfo = infoList.get(i);
                            String key = contactInfo.getEmployeeShortId();
                            mSelectMembers.put(key, contactInfo);
                            if (romoveChangeValues.containsKey(key)) {
                                romoveChangeValues.remove(key);
                            } else {
                                addChangeValues.put(key, contactInfo);
                            }
                            membersId.add(key);
                        }
                        for (String key : romoveChangeValues.keySet()) {
                            String tagText = mEditTextMembers.get(key).toString();
                            Editable content = et_task_progress_remark.getText();
                            // Deletes every occurrence of the removed member's chip text,
                            // searching again from the start after each delete because the text
                            // shifts.
                            for (int p = content.toString().indexOf(tagText); p >= 0; p = content.toString().indexOf(tagText)) {
                                content.delete(p, p + tagText.length());
                            }
                            mEditTextMembers.remove(key);
                        }
                        if (addChangeValues.size() > 0) {
                            // When adding members, an '@' just before the cursor (the one typed to
                            // open the picker) is deleted so it is not left beside the chip, and
                            // the cursor moves back one place.
                            int selectionStart = et_task_progress_remark.getSelectionStart();
                            Editable text1 = et_task_progress_remark.getEditableText();
                            if (selectionStart > 0) {
                                String content = et_task_progress_remark.getText().toString();
                                if("@".equals(content.substring(selectionStart-1, selectionStart)))
                                {
                                    text1.delete(selectionStart-1, selectionStart);

                                }
                                et_task_progress_remark.setSelection(selectionStart - 1);

                            }

                        }
                        for (String strId : addChangeValues.keySet()) {
                            // Each chip's text is "@", then the name, then the short id, for
                            // example "@Li123" for name Li and id 123. submit later matches this
                            // exact text.
                            insertMember(strId, "@" + addChangeValues.get(strId).getName() + strId);
                        }
                    }
                }
                break;
        }
    }

    public void insertMember(String strId, String name) {
        // Text size for the chip: 14dp converted to pixels.
        int dp2px = DensityUtil.dp2px(14.0f);
        Tag tag = new Tag.Builder().bgColor(0xFFEEEEEE).text(name).
                textColor(0xFF313B40).textSize(dp2px).build();
        TagDrawable drawable = new TagDrawable(tag);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The ImageSpan draws the tag over the chip text, so the user sees one chip while the
        // editable still holds the plain characters that submit searches for.
        ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
        String text = drawable.getTag().getText();
        SpannableString spannableString = new SpannableString(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the chip.
        spannableString.setSpan(imageSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //根据光标的位置和从用户处获取的inputValue组成新的字符串

        int selectionStart = et_task_progress_remark.getSelectionStart();
        Editable text1 = et_task_progress_remark.getEditableText();
        // Inserts at the cursor when the cursor is inside the text; otherwise appends the chip at
        // the end.
        if (selectionStart >= 0 && selectionStart <= et_task_progress_remark.getText().length()) {
            text1.insert(selectionStart, spannableString);
        } else {
            text1.append(spannableString);
        }
        // Records the chip under the member id; a second insert for the same id replaces the
        // stored chip.
        mEditTextMembers.put(strId, spannableString);
    }

    /**
     * 更新保存按钮状态
     */
    private void updateTopBarRightBtnEnable() {
        // Enabled only with permission and either a non-blank remark or a changed progress. With
        // initProgress 40 and the bar at 60%, an empty remark still allows saving; at 40%, a blank
        // remark does not.
        boolean enabled = (permission &&
                (et_task_progress_remark.getText().toString().trim().length() > 0 || initProgress != mTaskProgressAddRequest.getCurrentValue()));
        top_bar.getRightTextView().setEnabled(enabled);
        setTopBarRightEnable(enabled);
    }

    /**
     * 判断是否有权限
     */
    private void noPermission() {
        // A manager sees the form. Others get the no-permission panel, and the save button is
        // refreshed, which leaves it disabled.
        if (permission) {
            no_permission.setVisibility(View.GONE);
            ll_main.setVisibility(View.VISIBLE);
        } else {
            no_permission.setVisibility(View.VISIBLE);
            ll_main.setVisibility(View.GONE);
            updateTopBarRightBtnEnable();
        }
    }

    private void submit(){
        initRequestTime();
        String contentStr = et_task_progress_remark.getText().toString();
        List<String> members = new ArrayList<>();
        members.addAll(mSelectMembers.keySet());
        // Members whose chip text no longer appears in the remark are dropped from both maps and
        // the list, with i stepped back after each removal. For the rest, every occurrence of
        // their chip text is replaced by an at-user link.
        for (int i = 0; i < members.size(); i++) {
            SpannableString spannedValue = mEditTextMembers.get(members.get(i));
            String spannableValue = spannedValue.toString();
            // The check uses the plain chip characters, so a chip the user has partly deleted no
            // longer counts as a mention.
            if (!contentStr.contains(spannableValue)) {
                String key = members.get(i);
                mEditTextMembers.remove(key);
                mSelectMembers.remove(key);
                members.remove(key);
                i--;
            } else {
                String key = members.get(i);
                ContactInfo userInfo = mSelectMembers.get(key);
                String id = userInfo.getEmployeeShortId();
                String name = userInfo.getName();
                // The Java literal \\\" is backslash-quote, which replaceAll writes as a quote. For id
                // 123 and name Li the result is <a href="/#/profile/123" class="at-user" ...>Li123</a>.
                contentStr = contentStr.replaceAll(Pattern.quote(spannableValue), "<a href=\\\"/#/profile/" + Matcher.quoteReplacement(id) + "\\\" class=\\\"at-user\\\"" + " " +
                        "data-employeename=\\\"" + Matcher.quoteReplacement(name) + "\\\""
                        + " data-employeeid=\\\"" + Matcher.quoteReplacement(id) + "\\\">" + Matcher.quoteReplacement(name + id) + "</a>");

            }

        }
        // The linked text then goes through TaskUtil.feedbackPattern, and its result becomes the
        // remark.
        String content = TaskUtil.feedbackPattern(contentStr);

        addTrackAgent(trackEventId,fromeString);

        // The users are the ids of the mentions still in the text. The answer comes back in
        // httpSuccess under HTTP_CODE_2.
        mTaskProgressAddRequest.setUsers(members);
        mTaskProgressAddRequest.setRemark(content);
        mTaskProgressAddRequest.flagCode = HTTP_CODE_2;
        mPresenter.addTaskProgress(mTaskProgressAddRequest);
    }
}
