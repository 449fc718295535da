/*
 * Builds one tab of the help screen; its content and mode come from the host activity's shared
 * TaskHelpInfo. For the owner of a closed request it shows an editor prefilled with a template;
 * otherwise it shows the existing remark as read-only HTML, but only when the fragment is enabled.
 * Typing "@" in the editor opens a contact picker. When the result comes back, the fragment
 * compares the chosen contacts with the previous selection, inserts new contacts as tag spans,
 * deletes removed contacts from the text and sets the user list on the shared info.
 */
package cn.com.talletia.ztetask.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.framework.base.mvp.PresentationFragment;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.manager.TaskUtil;
import cn.com.talletia.ztetask.utils.DensityUtil;
import cn.com.talletia.ztetask.utils.TaskLogger;
import cn.com.talletia.ztetask.widget.Tag;
import cn.com.talletia.ztetask.widget.TagDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaskHelpFragment extends PresentationFragment {
    /**
     * The host is cast here, so attaching this fragment to any other activity throws
     * ClassCastException.
     */
    TaskHelpActivity mActivity;
    private View contentView;
    public TextView tv_content;
    public EditText et_content;
    /**
     * The activity sets this before the view is created; it decides whether read-only mode shows
     * the remark.
     */
    boolean isEnable= true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (TaskHelpActivity) activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_task_help, null);
        return contentView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come before initViewEvents, because the listeners are attached to the
        // views that initViews looks up.
        initData();
        initViews();
        initViewEvents();
    }

    /**
     * This method is public so the activity can re-run it after a close; it looks up the views
     * again and re-evaluates the mode.
     */
    public void initViews() {
        tv_content = contentView.findViewById(R.id.tv_content);
        et_content = contentView.findViewById(R.id.et_content);
        // In editing mode the template is parsed as HTML and the status is reset to 2, so both
        // fragments leave the shared status at warn.
        if (mActivity.mTaskHelpInfo.isClose() && mActivity.mTaskHelpInfo.isEditPermission()) {
            String text = TaskUtil.feedbackTemplate(mActivity);
            et_content.setText(Html.fromHtml(text));
            et_content.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.GONE);
            mActivity.mTaskHelpInfo.setStatus(2);
        } else {
            et_content.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
            // Raw newlines are turned into <br/> so that line breaks survive HTML parsing.
            if (isEnable && mActivity.mTaskHelpInfo.getRemark() != null){
                String text = mActivity.mTaskHelpInfo.getRemark().replace("\n", "<br/>");
                tv_content.setText(Html.fromHtml(text));
            }
        }
    }

    /*
     * 设置内容滚动与输入监听，输入 @ 时打开联系人选择
     */
    private void initViewEvents() {


        tv_content.setMovementMethod(new ScrollingMovementMethod());

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Triggers only when a single inserted character is '@', so pasting longer text
                // that contains '@' does not open the picker. The current selection is passed
                // along so the picker starts from it.
                if (count == 1 && s.charAt(start) == '@') {
                    TaskLogger.INSTANCE.d("alex", "onTextChanged s = " + s);
                    List<ContactInfo> list = new ArrayList<>();
                    list.addAll(mSelectMembers.values());
                    TaskChoseContactActivity.startActionForResult(mActivity, false, true, list, REQUEST_CODE_MEMBER);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String des = s.toString().trim();
                // Enables the activity's confirm button only when the trimmed text is non-empty.
                mActivity.setTopBarRightEnable(des.length() > 0);
            }
        });
    }

    /**
     * The activity forwards the picker result here, and this code identifies it.
     */
    private static final int REQUEST_CODE_MEMBER = 100;
    /**
     * Maps each selected contact by employee short id.
     */
    private Map<String, ContactInfo> mSelectMembers = new HashMap<>();
    ;// memberId modelBase
    /**
     * Keeps, per member id, the span that was inserted, so that its text can be found and deleted
     * later.
     */
    private Map<String, SpannableString> mEditTextMembers = new HashMap<>();// memberId, spannablestring

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_MEMBER && data != null) {
            List<ContactInfo> chooseList = (List<ContactInfo>) data.getSerializableExtra("choseList");
            if (chooseList != null) {

                // Computes the difference against the previous selection. For example, if the
                // previous selection was {A,B} and the picker returns [B,C], the remove set
                // becomes {A}, the add set becomes {C}, and mSelectMembers becomes {B,C}.
                Map<String, ContactInfo> addSelectMembers = new HashMap<>();
                Map<String, ContactInfo> removeSelectMembers = new HashMap<>();
                removeSelectMembers.putAll(mSelectMembers);
                mSelectMembers.clear();

                List<String> actors = new ArrayList<>();
                for (int i = 0; i < chooseList.size(); i++) {
                    ContactInfo contact = chooseList.get(i);
                    String number = contact.getEmployeeShortId();
                    mSelectMembers.put(number, contact);

                    if (removeSelectMembers.containsKey(number)) {
                        removeSelectMembers.remove(number);
                    } else {
                        addSelectMembers.put(number, contact);
                    }
                    actors.add(number);
                }
                // The user list is replaced with every chosen id, in the picker's order.
                mActivity.mTaskHelpInfo.setUsers(actors);

                // 已经去除的成员，需要从整个文本中移除，包括富文本
                Set<String> removeSet = removeSelectMembers.keySet();
                for (String memberId : removeSet) {
                    SpannableString member = mEditTextMembers.get(memberId);
                    Editable lastContent = et_content.getText();
                    String memberText = member.toString();
                    int index;
                    // Deletes every occurrence of the member's text. The length check stops an
                    // endless loop, because indexOf on an empty string keeps returning 0.
                    while (memberText.length() > 0 && (index = lastContent.toString().indexOf(memberText)) >= 0) {
                        lastContent.delete(index, index + memberText.length());
                    }
                    mEditTextMembers.remove(memberId);
                }
                Set<String> addSet = addSelectMembers.keySet();
                for (String memberId : addSet) {
                    ContactInfo contactInfo = addSelectMembers.get(memberId);
                    // The tag text is the contact's name followed directly by the id.
                    String memberName = contactInfo.getName() + memberId;
                    insertMember(memberId, memberName);
                }
            }
        }
    }


    /**
     * Wraps the member text in an ImageSpan drawn as a tag. The underlying characters stay name
     * plus id, which is what the removal code searches for.
     */
    public void insertMember(final String memberId, final String member) {
        // 创建Tag实例

        int textSize = DensityUtil.dp2px(16f);

        Tag tag = new Tag.Builder()
                .bgColor(0xFFEEEEEE)
                .text(member)
                .textColor(0xFF313B40)
                .textSize(textSize)
                .build();


        // 创建TagDrawable实例
        TagDrawable drawable = new TagDrawable(tag);
        // The drawable needs bounds before the ImageSpan can size and draw it.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

        SpannableString member_span = new SpannableString(drawable.getTag().getText());
        member_span.setSpan(span, 0, drawable.getTag().getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        int start = et_content.getSelectionStart();

        Editable spannable = et_content.getEditableText();

        // With no cursor the selection start is -1, so in that case the tag is appended at the
        // end.
        if (start < 0 || start > et_content.getText().length()) {
            spannable.append(member_span);
        } else {
            spannable.insert(start, member_span);
        }

        // A later insert for the same id replaces the stored span.
        mEditTextMembers.put(memberId, member_span);
    }

    /**
     * This only takes effect if it is called before initViews runs, or before initViews is run
     * again.
     */
    public void setEnable(boolean enable){
        this.isEnable = enable;
    }

    public boolean getEnable(){
        return this.isEnable;
    }


    private void initData() {
    }
}
