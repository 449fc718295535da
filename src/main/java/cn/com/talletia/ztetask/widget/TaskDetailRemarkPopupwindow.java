/*
 * A full-screen popup for writing a task remark or reply, with @-mentions of contacts shown as
 * chips. Typing "@" first prunes mentions whose text is gone, then opens a contact chooser with
 * the current picks. The host activity must pass the chooser's result to onActivityResult, which
 * deletes text for dropped contacts and inserts chips for new ones through insertMember. Two maps
 * keyed by employee short id hold this state and must stay in step. On commit, the surviving
 * mentions become HTML links, go through TaskUtil.feedbackPattern, and reach the callback with the
 * status and mentioned ids.
 */
package cn.com.talletia.ztetask.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskUserInfo;
import cn.com.talletia.ztetask.manager.TaskUtil;
import cn.com.talletia.ztetask.ui.TaskChoseContactActivity;
import cn.com.talletia.ztetask.utils.DensityUtil;
import cn.com.talletia.ztetask.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaskDetailRemarkPopupwindow extends PopupWindow implements View.OnClickListener {

    private Activity mActivity;
    /**
     * Contacts currently picked, keyed by employee short id; onActivityResult rebuilds it from
     * each chooser result.
     */
    private  Map<String,ContactInfo> mSelectMembers = new HashMap<>();

    /**
     * For each picked id, the span put into et_write. A member counts as mentioned only while its
     * exact text ("@" + name + id) still appears in the field.
     */
    private Map<String,SpannableString> mEditTextMembers = new HashMap<>();

    OnClickCallBack callBack;

    //选择@成员的请求码
    public static final int POPUP_REQUEST_CODE_MEMBER = 1099;

    /**
     * Status 1, 2 or 3, set by the radio buttons or by changeWriteType and passed to the callback
     * unchanged.
     */
    private int mStatus = 1;

    WriteType mWriteType;

    RadioGroup rg_status;
    EditText et_write;
    TextView tv_commit;
    View view_alpha;

    public TaskDetailRemarkPopupwindow(Activity activity, WriteType writeType) {
        mActivity = activity;
        mWriteType = writeType;
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.task_detail_remark_poupwindw, null);
        rg_status = rootView.findViewById(R.id.rg_status);
        et_write = rootView.findViewById(R.id.et_write);
        tv_commit = rootView.findViewById(R.id.tv_commit);
        view_alpha = rootView.findViewById(R.id.view_alpha);

        rg_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String template = TaskUtil.feedbackTemplate(mActivity);
                // The first button clears the field; the other two load the feedback template as
                // HTML. Either way any chips in the text are replaced, while both maps keep their
                // entries until the next prune.
                if (group.getChildAt(0).getId() == checkedId){
                    mStatus = 1;
                    et_write.setText("");
                } else if (group.getChildAt(1).getId() == checkedId){
                    mStatus = 2;
                    et_write.setText(Html.fromHtml(template));
                } else {
                    mStatus = 3;
                    et_write.setText(Html.fromHtml(template));
                }
            }
        });

        et_write.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断有无输入@
                if (count == 1 && s.charAt(start) == '@'){
                    List<String> list1 = new ArrayList<>();
                    List<String> list2 = new ArrayList<>();
                    list1.addAll(mSelectMembers.keySet());
                    list2.addAll(mEditTextMembers.keySet());
                    //先处理list2
                    for (int i = 0; i < list2.size(); i++) {
                        if (!et_write.getText().toString().contains(mEditTextMembers.get(list2.get(i)))){
                            mEditTextMembers.remove(list2.get(i));
                            list2.remove(i);
                            i--;
                        }
                    }
                    //处理list1
                    for (int i = 0; i < list1.size(); i++) {
                        if (!list2.contains(list1.get(i))){
                            mSelectMembers.remove(list1.get(i));
                            list1.remove(i);
                            i--;
                        }
                    }

                    List<ContactInfo> infos = new ArrayList<>();
                    infos.addAll(mSelectMembers.values());
                    // The result comes back with this request code to the host activity, which has
                    // to forward it to this popup's onActivityResult.
                    TaskChoseContactActivity.startActionForResult(mActivity, false, true, infos, POPUP_REQUEST_CODE_MEMBER);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String context = et_write.getText().toString();
                // Whitespace-only input is refused with a toast, and the maps and text stay as
                // they are.
                if (TextUtils.isEmpty(context.trim())) {
                    ToastUtil.INSTANCE.show(mActivity.getString(R.string.tip_task_remark_non));
                    return;
                }

                List<String> list1 = new ArrayList<>();
                List<TaskUserInfo> list2 = new ArrayList<>();

                list1.addAll(mSelectMembers.keySet());
                // Mentions the user deleted are removed from both maps and from list1. After the
                // loop, list1 holds only ids whose chip text is still present.
                for (int i = 0; i < list1.size(); i++) {
                    SpannableString spannableString = mEditTextMembers.get(list1.get(i));
                    if (!context.contains(spannableString.toString())){
                        String key = list1.get(i);
                        mEditTextMembers.remove(key);
                        mSelectMembers.remove(key);
                        list1.remove(key);
                        i--;
                    }else {
                        String key = list1.get(i);
                        ContactInfo info = mSelectMembers.get(key);
                        String employeeShortId = info.getEmployeeShortId();
                        String name = info.getName();

                        // Builds a link; the backslashes escape its quotes for replaceAll. For id "100"
                        // and name "A" it gives <a href="/#/profile/100" class="at-user"
                        // data-employeename="A" data-employeeid="100">A100</a>.
                        String replaceStr = "<a href=\\\"/#/profile/" + Matcher.quoteReplacement(employeeShortId) + "\\\" class=\\\"at-user\\\"" + " data-employeename=\\\""+Matcher.quoteReplacement(name)+"\\\" data-employeeid=\\\""+Matcher.quoteReplacement(employeeShortId)+"\\\">"+ Matcher.quoteReplacement(name + employeeShortId)
                                +"</a>";
                        // Pattern.quote matches the chip text literally, even if the name holds
                        // regex characters, and replaceAll rewrites every occurrence.
                        context = context.replaceAll(Pattern.quote(spannableString.toString()),replaceStr);

                    }
                }

                // Built after the pruning, so list2 covers the same contacts as list1.
                Iterator iterator = mSelectMembers.entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry<String,ContactInfo> map = (Map.Entry<String, ContactInfo>) iterator.next();
                    list2.add(TaskUserInfo.getTaskMemberInfo(map.getValue()));
                }

                // The field is cleared whether or not a callback is set. Stale map entries are
                // pruned later, because their text is gone.
                String feedBack = TaskUtil.feedbackPattern(context);
                if (callBack != null) {
                    callBack.remark(mWriteType, mStatus, feedBack, list1, list2);
                }
                et_write.setText("");
            }
        });

        // Tapping the dimmed area closes the popup, and dismiss also hides the keyboard.
        view_alpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Sized to fill the screen and focusable so the EditText can take the keyboard. The
        // background is black with alpha 0xb0.
        setContentView(rootView);
        setOutsideTouchable(true);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    /**
     * REMARK shows the radio group and checks its first button. If that button was not already
     * checked, this runs the listener above and clears the text. The reply types hide the group
     * and fix the status at 2 or 3 without touching the text.
     */
    public void changeWriteType(WriteType writeType) {
        mWriteType = writeType;
        switch (mWriteType) {
            case REMARK:
                rg_status.check(rg_status.getChildAt(0).getId());
                rg_status.setVisibility(View.VISIBLE);
                mStatus = 1;
                et_write.setHint(mActivity.getString(R.string.hint_add_task_remark));
                break;
            case RE_REMARK:
                rg_status.setVisibility(View.GONE);
                mStatus = 2;
                et_write.setHint(mActivity.getString(R.string.task_reply) + "...");
                break;
            case RE_RE_REMARK:
                rg_status.setVisibility(View.GONE);
                mStatus = 3;
                et_write.setHint(mActivity.getString(R.string.task_reply) + "...");
                break;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The keyboard is opened after the window is shown, so the focused EditText receives it.
        showInput();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        hideInput();
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void showInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state rather than forcing it to show.
        imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses et_write's window token, so the keyboard is hidden for the window that holds the
        // field.
        imm.hideSoftInputFromWindow(et_write.getWindowToken(), 0);
    }

    /**
     * requestCode is not checked, so the caller must only pass the chooser's result. The picks are
     * read from the "choseList" extra, and a missing list leaves everything unchanged.
     */
    public void onActivityResult(int requestCode, Intent data) {
        if (data != null) {
            List<ContactInfo> list = (List<ContactInfo>) data.getSerializableExtra("choseList");
            if (list == null)
                return;

            // map1 collects newly added contacts, and map2 starts as the old picks and ends with
            // those deselected. For example, old {A, B} and new [B, C] give map1 {C} and map2 {A}.
            Map<String,ContactInfo> map1 = new HashMap<>();
            Map<String,ContactInfo> map2 = new HashMap<>();
            List<String> list1 = new ArrayList<>();

            map2.putAll(mSelectMembers);

            mSelectMembers.clear();//清除原来选中的用户，再按本次选择结果重新添加

            for (int i = 0; i < list.size(); i++) {
                ContactInfo info = list.get(i);
                String employeeShortId = info.getEmployeeShortId();
                mSelectMembers.put(employeeShortId, info); //将选中的联系人缓存起来

                if (map2.containsKey(employeeShortId)) {
                    map2.remove(employeeShortId);
                } else {
                    map1.put(employeeShortId, info);
                }

                list1.add(employeeShortId);
            }

            //先处理map2：本次未再选中的联系人，
            //根据其对应的SpannableString删除et_write中的内容
            for (String id : map2.keySet()) {
                SpannableString member = mEditTextMembers.get(id);
                String memberText = member.toString();
                Editable memberEditable = et_write.getText();
                int memberIndex;
                // Searches from the start each time, because each delete shifts later indices.
                // Every copy of the chip text is removed.
                while ((memberIndex = memberEditable.toString().indexOf(memberText)) >= 0) {
                    memberEditable.delete(memberIndex, memberIndex + memberText.length());
                }
                mEditTextMembers.remove(id);
            }

            //处理map1，添加数据
            if (map1.size() > 0) {

                // If the cursor sits just after an "@", that character is deleted because the chip
                // carries its own. For "hi @" with the cursor at 4, index 3 is deleted and the
                // cursor moves to 3. The cursor steps back one even when the character was not
                // "@".
                int selectionStart = et_write.getSelectionStart();
                Editable editable = et_write.getEditableText();

                if (selectionStart > 0) {
                    String mentions = et_write.getText().toString();
                    String start = mentions.substring(selectionStart - 1, selectionStart);
                    if ("@".equals(start)) {
                        editable.delete(selectionStart - 1, selectionStart);
                    }
                    et_write.setSelection(selectionStart - 1);//将光标前移一位
                }
            }

            // Each new contact is inserted at the cursor as "@" + name + id, which is the text
            // later searched for.
            Iterator<String> iterator = map1.keySet().iterator();
            while (iterator.hasNext()){
                String id = iterator.next();
                ContactInfo contactInfo = map1.get(id);
                String userName = contactInfo.getName();
                String cs = "@" + userName + id;
                insertMember(id, cs);
            }

        }
    }

    public void insertMember(String id, String cs) {
        // Draws the mention as a grey chip with dark text at 16dp.
        int textSize = DensityUtil.dp2px(16);
        Tag tag = new Tag.Builder()
                .bgColor(0xffeeeeee)
                .text(cs)
                .textColor(0xff313b40)
                .textSize(textSize).build();
        TagDrawable drawable = new TagDrawable(tag);

        // The drawable needs bounds before ImageSpan can measure and draw it.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        String text = drawable.getTag().getText();
        SpannableString spannableString = new SpannableString(text);
        // The span covers the whole text, so the chip shows in place of the characters. The
        // underlying "@nameid" text stays, so string searches still find it.
        spannableString.setSpan(imageSpan,0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int mIndex = et_write.getSelectionStart();
        Editable editable = et_write.getEditableText();
        // getSelectionStart returns -1 when there is no cursor, and the chip is then appended at
        // the end.
        if (mIndex >= 0 && mIndex <= et_write.getText().length()){
            editable.insert(mIndex, spannableString);
        }else{
            editable.append(spannableString);
        }

        // Replaces any earlier span for the same id, so only the latest chip is tracked.
        mEditTextMembers.put(id, spannableString);
    }

    @Override
    public void onClick(View v) {

    }

    public interface OnClickCallBack {
        /**
         * path receives the converted feedback text. atIds holds the ids still mentioned, and
         * taskUserInfos holds the matching members.
         */
        void remark(WriteType writeType, int status, String path, List<String> atIds, List<TaskUserInfo> taskUserInfos);
    }

    /**
     * changeWriteType maps REMARK to a free status choice and the two reply types to fixed
     * statuses 2 and 3.
     */
    public enum WriteType {
        REMARK,
        RE_REMARK,
        RE_RE_REMARK
    }
}
