/*
 * Lets the user accept or reject a task and attach a remark that can mention colleagues. The
 * caller passes a TaskAcceptanceRequest in the launch intent; initData checks it, and when it is
 * unusable sets isExist and finishes, so the later init hooks return early. Typing '@' in the
 * remark opens the contact chooser; its result is compared with the current selection to delete
 * the tags of dropped members and insert image-span tags for new ones. mSelectMembers and
 * mEditTextMembers are both keyed by employee short id and are pruned together, so they keep the
 * same key set. Submitting turns each tag into link markup, fills the request and sends it with
 * flag HTTP_CODE_2; a successful response returns the progress info to the caller and closes the
 * page.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.TaskUserInfo;
import cn.com.talletia.ztetask.entity.request.TaskAcceptanceRequest;
import cn.com.talletia.ztetask.entity.response.TaskAcceptanceResponse;
import cn.com.talletia.ztetask.entity.response.TaskDetailResponse;
import cn.com.talletia.ztetask.manager.TaskUtil;
import cn.com.talletia.ztetask.utils.DensityUtil;
import cn.com.talletia.ztetask.utils.TaskLogger;
import cn.com.talletia.ztetask.utils.ToastUtil;
import cn.com.talletia.ztetask.widget.Tag;
import cn.com.talletia.ztetask.widget.TagDrawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验收界面，验收任务
 * 
 */
public class TaskAcceptanceActivity extends TaskBasicActivity  {

    private static final String TAG = "TaskAcceptanceActivity";

    /**
     * Marks the contact-chooser launch, so that onActivityResult can tell that result apart.
     */
    private static final int REQUEST_CODE_MEMBER = 100;

    private static final String INTENT_FROMESTRING = "fromeString";
    private static final String INTENT_TRACKEVENTID = "trackEventId";


    /**
     * Received from the caller, filled in by submit and sent; its taskId is also stamped on the
     * progress info handed back.
     */
    private TaskAcceptanceRequest mRequest;
    private String fromeString;

    private String trackEventId;

    /**
     * 保存当前选中的成员
     */
    private Map<String, ContactInfo> mSelectMembers = new HashMap<>();

    /**
     * key ： 员工id  value ： 当前成员编辑框显示  @姓名+员工id
     */
    private Map<String, SpannableString> mEditTextMembers = new HashMap<>();

    /**
     * Looked up in initView; noPermission toggles no_permission and ll_main so that only one of
     * the two is visible.
     */
    View no_permission;
    View ll_main;
    RadioButton rb_acceptance_no_pass;
    RadioButton rb_acceptance_pass;
    EditText et_remark ;
    RadioGroup rg_acceptance;

    /**
     * True means the launch data was invalid and the page is closing; initView, initLoad and
     * initListener return at once when it is set.
     */
    private boolean isExist = false; //页面是否存在

    /**
     * Starts true so the submit button depends only on the radio choice until a detail response
     * (HTTP_CODE_1) sets it from the isManager value.
     */
    private boolean permission = true;


    /**
     * The result comes back to the fragment with requestCode; the literal extra key
     * "taskAcceptanceRequest" must match the one read in initData.
     */
    public static void actionStartForResult(Fragment fragment, TaskAcceptanceRequest requestInfo, int requestCode,String trackEvenId, String fromeString ) {
        Intent intent = new Intent(fragment.getContext(), TaskAcceptanceActivity.class);
        intent.putExtra("taskAcceptanceRequest", requestInfo);
        intent.putExtra(INTENT_FROMESTRING, fromeString);
        intent.putExtra(INTENT_TRACKEVENTID, trackEvenId);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as the Fragment overload, but the result is delivered to the launching activity.
     */
    public static void actionStartForResult(Activity activity, TaskAcceptanceRequest requestInfo, int requestCode,String trackEvenId, String fromeString ) {
        Intent intent = new Intent(activity, TaskAcceptanceActivity.class);
        intent.putExtra("taskAcceptanceRequest", requestInfo);
        intent.putExtra(INTENT_FROMESTRING, fromeString);
        intent.putExtra(INTENT_TRACKEVENTID, trackEvenId);
        activity.startActivityForResult(intent, requestCode);
    }



    /**
     * Only sets the layout; view lookups happen later in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acceptance);
    }

    /**
     * Sets isExist when the intent is null, when the request extra is missing or not a
     * TaskAcceptanceRequest, or when its taskId is 0; it then shows a toast, logs a warning and
     * finishes.
     */
    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();

        if (null != intent) {

            // The literal key here is the same string as INTENT_FROMESTRING.
            if(intent.hasExtra("fromeString")){
                fromeString = intent.getStringExtra(INTENT_FROMESTRING);
            }
            if(intent.hasExtra(INTENT_TRACKEVENTID)){
                trackEventId=intent.getStringExtra(INTENT_TRACKEVENTID);
            }

            Serializable serializableExtra = intent.getSerializableExtra("taskAcceptanceRequest");
            if (null != serializableExtra && serializableExtra instanceof TaskAcceptanceRequest) {
                mRequest = (TaskAcceptanceRequest) serializableExtra;
                // A taskId of 0 is treated as a missing task id.
                if (mRequest.getTaskId() == 0) {
                    isExist = true;
                }

            }else {
                isExist = true;
            }

        }else {
            isExist = true;
        }

        if (isExist) {
            ToastUtil.INSTANCE.show(getString(R.string.tip_task_id_error));
            TaskLogger.INSTANCE.w(TAG, getString(R.string.tip_task_id_error) );
            // finish() only schedules closing, so the other init hooks still run; this is why each
            // of them checks isExist.
            finish();
        }

    }


    /**
     * Calls updateTopBarRightBtnEnable after the lookups; with no radio button checked the submit
     * button starts disabled.
     */
    @Override
    public void initView() {
        super.initView();
        if (isExist) {
            return;
        }
        et_remark = (EditText) findViewById(R.id.et_remark);
        rg_acceptance = (RadioGroup) findViewById(R.id.rg_acceptance);
        rb_acceptance_pass = (RadioButton) findViewById(R.id.rb_acceptance_pass);
        rb_acceptance_no_pass = (RadioButton) findViewById(R.id.rb_acceptance_no_pass);
        no_permission = findViewById(R.id.no_permission);
        ll_main = findViewById(R.id.ll_main);
        updateTopBarRightBtnEnable();
    }


    @Override
    public void initLoad() {
        super.initLoad();
        if (isExist) {
            return;
        }
    }


    @Override
    public void initListener() {
        super.initListener();

        if (isExist) {
            return;
        }

        // The right text submits; the left text closes without setting a result.
        top_bar.setRightTextClickListener(v -> {
            submit();
        });


        top_bar.setLeftTextClickListener(v -> {
            finish();
        });

        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // count == 1 means exactly one character was inserted at start. Typing '@'
                // matches, while pasting several characters that include '@' does not.
                if (count == 1) {

                    char c = s.charAt(start);

                    if (c == '@') { // 用户输入 @，跳转到人员选择页

                        // 更新保存的信息，删除这个不存在的成员
                        List<String> list1 = new ArrayList<>();
                        // Copies of the key sets, so entries can be removed from the maps while
                        // the loops run.
                        List<String> list2 = new ArrayList<>();
                        list1.addAll(mSelectMembers.keySet());
                        list2.addAll(mEditTextMembers.keySet());

                        for (int i = 0; i < list2.size() ; i ++) {
                            String listStr = list2.get(i);
                            // String.contains compares the span's plain text, for example '@'
                            // followed by name and id. A tag the user erased no longer matches, so
                            // its entry is dropped, and i-- stops the next key from being skipped
                            // after the list shrinks.
                            if (!et_remark.getText().toString().contains(mEditTextMembers.get(listStr))) {
                                mEditTextMembers.remove(listStr);
                                list2.remove(i);
                                i --;
                            }
                        }

                        // Then removes from mSelectMembers every id whose tag did not survive, so
                        // the chooser is preselected with only the members still shown in the
                        // remark.
                        for (int i = 0; i < list1.size() ; i ++) {
                            String listStr = list1.get(i);
                            if (!list2.contains(listStr)) {
                                mSelectMembers.remove(listStr);
                                list1.remove(i);
                                i --;
                            }
                        }

                        // 跳转到人员选择界面
                        List<ContactInfo> choseList = new ArrayList<>();
                        choseList.addAll(mSelectMembers.values());
                        TaskChoseContactActivity.startActionForResult(TaskAcceptanceActivity.this, false, true, choseList, REQUEST_CODE_MEMBER);

                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each radio change re-evaluates whether submit is allowed.
        rg_acceptance.setOnCheckedChangeListener((group, checkedId) -> {
            updateTopBarRightBtnEnable();
        });

    }



    /**
     * Copied into request.flagCode so that httpSuccess can tell which response it is handling.
     */
    private final int HTTP_CODE_1 = 10; //获取详情
    private final int HTTP_CODE_2 = 11; //提交验收


    /**
     * Casts the body according to flag. A detail response sets permission and the page visibility;
     * a submit response returns RESULT_OK with the progress info and closes. A null payload only
     * shows a toast and leaves the page open.
     */
    @Override
    public void httpSuccess(int flag, String message, TaskHttpBaseResponse body) {
        super.httpSuccess(flag, message, body);

        switch (flag) {
            case HTTP_CODE_1: //获取详情

                TaskDetailInfo taskDetailInfo = ((TaskDetailResponse)body).getTaskDetailInfo();
                if (taskDetailInfo == null) {
                    showToast(getString(R.string.task_data_error));
                } else {
                    permission = taskDetailInfo.getIsManager() == TaskDetailInfo.MANAGER_VALUE;
                    noPermission();
                }
                break;

            case HTTP_CODE_2: //提交验收

                TaskProgressInfo taskProgressInfo = ((TaskAcceptanceResponse)body).getTaskProgressInfo();
                if (null == taskProgressInfo) {
                    showToast(getString(R.string.task_tips_progress_add_failure));
                }else {
                    // Stamps the request's task id so the caller can tell which task the progress
                    // belongs to.
                    taskProgressInfo.setTaskId(mRequest.getTaskId());
                    setResult(Activity.RESULT_OK, getResultIntent(taskProgressInfo));
                    finish();
                }
                break;
        }

    }

    @Override
    public void httpFail(int flag, String message, String httpcoe, String errorInfo) {
        super.httpFail(flag, message, httpcoe, errorInfo);
    }

    /**
     * The caller reads the progress info under the key "intent_task_progress_info".
     */
    private Intent getResultIntent(TaskProgressInfo taskProgressInfo) {
        Intent intent = new Intent();

        intent.putExtra("intent_task_progress_info",taskProgressInfo);
        return intent;
    }


    /**
     * Handles only a RESULT_OK result for REQUEST_CODE_MEMBER; every other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {

            case Activity.RESULT_OK:

                if (requestCode == REQUEST_CODE_MEMBER) { //人员选择返回

                    if (null !=data) {
                        List<ContactInfo> members = (List<ContactInfo>) data.getSerializableExtra("choseList");
                        if (null != members) {

                            // list1 collects newly added members. list2 starts as the old
                            // selection and ends holding the removed ones, while mSelectMembers is
                            // rebuilt from the returned list. Example: old {A,B}, returned [B,C]
                            // gives list1 {C}, list2 {A} and mSelectMembers {B,C}.
                            Map<String, ContactInfo> list1 = new HashMap<>(); // 添加
                            Map<String, ContactInfo> list2 = new HashMap<>(); // 删除
                            list2.putAll(mSelectMembers);
                            mSelectMembers.clear();
                            List<String> keys = new ArrayList<>();

                            for (int i = 0; i < members.size(); i++) {
                                ContactInfo member = members.get(i);

                                String key = member.getEmployeeShortId();
                                mSelectMembers.put(key, member);

                                if (list2.containsKey(key)) {
                                    list2.remove(key);
                                } else {
                                    list1.put(key, member);
                                }

                                keys.add(key);
                            }



                            // For each removed member, every occurrence of its tag text is
                            // deleted. indexOf is run again after each delete because the
                            // positions shift.
                            for (String key : list2.keySet()) {
                                // 遍历删除的成员
                                SpannableString spannableString = mEditTextMembers.get(key);
                                Editable ed = et_remark.getText();
                                String t = spannableString.toString();
                                for (int p = ed.toString().indexOf(t); p >= 0; p = ed.toString().indexOf(t)) {
                                    ed.delete(p, p + t.length());
                                }
                                mEditTextMembers.remove(key);
                            }


                            // When members were added, the '@' just before the cursor, which
                            // opened the chooser, is removed. Example: "hi @" with the cursor at 4
                            // deletes index 3 and moves the cursor to 3. The cursor moves back
                            // even when that character is not '@'.
                            if (list1.size() > 0) {

                                // 有添加人员，首先删除输入的@
                                int curPos = et_remark.getSelectionStart();
                                Editable edit = et_remark.getEditableText();
                                if (curPos > 0) {
                                    String st = et_remark.getText().toString();
                                    if ("@".equals(st.substring(curPos - 1, curPos))) {
                                        edit.delete(curPos - 1, curPos);
                                    }
                                    et_remark.setSelection(curPos - 1);
                                }
                            }

                            // Each new tag's text is '@' followed by the name and then the id with
                            // no separator; submit later searches for exactly this text.
                            for (String key : list1.keySet()) {
                                // 添加成员显示
                                insertMember(key, "@" + list1.get(key).getName() + key);
                            }
                        }
                    }
                }

                break;
        }
    }

    /**
     * Wraps the text in a TagDrawable ImageSpan, so the editor shows a chip while
     * getText().toString() still holds the plain text that the contains and indexOf checks depend
     * on. It inserts at the cursor, or appends when the selection is -1 or past the end, and
     * records the span under key, replacing any earlier one.
     */
    public void insertMember(String key, String text) {

        // The tag text size is 14dp converted to pixels.
        int index = DensityUtil.dp2px(14f);

        Tag tag = new Tag.Builder()
                .bgColor(0xFFEEEEEE)
                .text(text)
                .textColor(0xFF313B40)
                .textSize(index)
                .build();
        TagDrawable d = new TagDrawable(tag);
        // The drawable needs bounds at its intrinsic size, or the ImageSpan has no size to draw
        // with.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        String text1 = d.getTag().getText();
        SpannableString spannableString = new SpannableString(text1);
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the chip out of the span.
        spannableString.setSpan(imageSpan, 0, text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int curPos = et_remark.getSelectionStart();
        Editable edit = et_remark.getEditableText();

        if(curPos < 0 || curPos > et_remark.getText().length()){
            edit.append(spannableString);
        }
        else {
            edit.insert(curPos, spannableString);
        }

        mEditTextMembers.put(key, spannableString);

    }


    private void updateTopBarRightBtnEnable() {
        // Submit is allowed only with permission and one of the two results (pass or no pass)
        // chosen.
        boolean b = permission && (rb_acceptance_no_pass.isChecked() || rb_acceptance_pass.isChecked());
        top_bar.getRightTextView().setEnabled(b);
        setTopBarRightEnable(b);
    }


    /**
     * 看没有权限，没权限就显示提示框，隐藏内容
     */
    private void noPermission() {

        if (permission) {
            no_permission.setVisibility(View.GONE);
            ll_main.setVisibility(View.VISIBLE);

        } else {
            no_permission.setVisibility(View.VISIBLE);
            ll_main.setVisibility(View.GONE);
            updateTopBarRightBtnEnable();
        }
    }

    /**
     * 提交验收
     */
    private void submit() {

        // Works on a String copy of the remark; the editor text itself is not changed here.
        String remark = et_remark.getText().toString();

        List<String> users = new ArrayList<>();
        List<TaskUserInfo> atUsers = new ArrayList<>();
        users.addAll(mSelectMembers.keySet());


        // 遍历输入的成员

        for (int i = 0; i < users.size() ; i ++) {

            // 当前编辑框字符串i

            SpannableString spannableString = mEditTextMembers.get(users.get(i));
            // A selected member whose tag text is gone from the remark is dropped from both maps
            // and from users; i-- keeps the loop on the element that moves into index i.
            if (!remark.contains(spannableString.toString())) {

                // 不包含表示删除了

                String key = users.get(i);
                mEditTextMembers.remove(key);
                mSelectMembers.remove(key);
                users.remove(key);

                i --;
            } else {


                String key = users.get(i);
                ContactInfo contactInfo = mSelectMembers.get(key);

                String employeeid = contactInfo.getEmployeeShortId();
                String employeename = contactInfo.getName();

                // Pattern.quote matches the tag text literally. In the replacement string, each
                // backslash before a quote is consumed by replaceAll, leaving a plain double
                // quote, and quoteReplacement keeps any '$' or '\' in a name or id literal. The
                // result is an anchor with class at-user, the profile path and
                // data-employeename/data-employeeid attributes.
                remark = remark.replaceAll(Pattern.quote(spannableString.toString()),
                        "<a href=\\\"/#/profile/"+Matcher.quoteReplacement(employeeid)+"\\\" class=\\\"at-user\\\" data-employeename=\\\""+Matcher.quoteReplacement(employeename)+"\\\" data-employeeid=\\\""+Matcher.quoteReplacement(employeeid)+"\\\">"+Matcher.quoteReplacement(employeename+employeeid)+ "</a>");

            }
        }

        // Built after pruning, so atUsers and users cover the same ids.
        for (Map.Entry<String, ContactInfo> stringContactInfoEntry : mSelectMembers.entrySet()) {
            TaskUserInfo info = TaskUserInfo.getTaskMemberInfo(stringContactInfoEntry.getValue());
            atUsers.add(info);
        }

        String feedback = TaskUtil.feedbackPattern(remark);

        // 1 when pass is checked, otherwise 0; the button is enabled only once one of the two
        // radios is checked.
        mRequest.setStatus(rb_acceptance_pass.isChecked() ? 1 : 0);
        mRequest.setUsers(users);
        mRequest.setAtUsers(atUsers);
        mRequest.setRemark(feedback);
        // HTTP_CODE_2 routes the response to the submit branch of httpSuccess.
        mRequest.flagCode = HTTP_CODE_2;
        mPresenter.taskAcceptance(mRequest);
    }

}
