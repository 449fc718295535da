/*
 * Lets the user type a phone number and asks UcspManager to bring that number into the current
 * conference. The constructor builds a short bottom-anchored window, stops the host Activity
 * window from adjusting to the keyboard, focuses the input field and opens the keyboard after 100
 * ms. A text watcher keeps the call button clickable only while the field holds text. Pressing the
 * button shows a toast, dismisses the dialog, then sends a CallConferenceBook with one member
 * built from the typed text and the logged-in user's details. dismiss hides the keyboard and, 100
 * ms later, gives the Activity a resize, always-hidden soft-input mode.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.sdk.ucsp.bean.CallConferenceBook;
import com.talletia.softda.sdk.ucsp.bean.CallONEMemberInfo;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.ToastUtil;

import java.util.ArrayList;

public class CustomCallIntoMeetingDialog extends Dialog {
    private Context context;
    private EditText enterPhoneNumberEditText;
    private TextView customNumberTitle;
    private TextView callPhoneButton;
    private ImageView closeDialog;
    private UcspManager ucspManager;
    private UcspManager getUcspManager() {
        if (ucspManager == null){
            ucspManager = UcspManager.getInstance();
        }
        return ucspManager;
    }
    /**
     * Matches only strings made up entirely of the digits 0-9, with at least one digit.
     */
    private static final String PATTERN_NUMBER = "\\d+";
    public CustomCallIntoMeetingDialog(final Context context) {
        super(context, R.style.meeting_delay_time);
        this.context = context;
        Window dialogWindow = this.getWindow();
        dialogWindow.setContentView(R.layout.custom_call_into_meeting_dialog);
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        // These attributes replace the wrap-content height that setLayout gave just above, fixing
        // the window at 136 dp converted to pixels.
        lp.height = DisplayUtil.dip2px(136f);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        // Only an Activity context has a window whose mode can be changed. ADJUST_NOTHING keeps
        // the screen behind from resizing or panning while the keyboard is up.
        if (context != null && context instanceof Activity) {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        enterPhoneNumberEditText = (EditText) dialogWindow.findViewById(R.id.enter_phone_number);
        callPhoneButton = (TextView) dialogWindow.findViewById(R.id.call_phone);
        customNumberTitle = (TextView) dialogWindow.findViewById(R.id.custom_number_title);
        closeDialog = (ImageView) dialogWindow.findViewById(R.id.close_enter_phone);
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomCallIntoMeetingDialog.this.dismiss();
            }
        });
        enterPhoneNumberEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, including text that is not digits, enables the button.
                // Emptying the field disables it again and restores the inactive background.
                if (s.length() > 0) {
                    callPhoneButton.setClickable(true);
                    callPhoneButton.setBackgroundResource(R.drawable.shape_meeting_call_phone_button_can_touch);
                } else {
                    callPhoneButton.setClickable(false);
                    callPhoneButton.setBackgroundResource(R.drawable.shape_meeting_call_phone_button_no_touch);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // s is the text before the edit. When it was empty, the button stays disabled, and
                // onTextChanged then enables it if the edit added characters.
                if (s.length() <= 0) {
                    callPhoneButton.setClickable(false);
                    callPhoneButton.setBackgroundResource(R.drawable.shape_meeting_call_phone_button_no_touch);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        callPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read before dismiss and callPhone run. dismiss does not clear it,
                // so callPhone still sends the typed text.
                ToastUtil.showLongToast(String.format(context.getString(R.string.conf_meeting_meeting_called), enterPhoneNumberEditText.getText()));
                CustomCallIntoMeetingDialog.this.dismiss();
                callPhone();
            }
        });
        // The watcher only reacts to edits, so the button's starting state is set here.
        callPhoneButton.setClickable(false);

        enterPhoneNumberEditText.setFocusable(true);
        enterPhoneNumberEditText.requestFocus();
        // isFocused is read straight after requestFocus. The delayed task therefore opens the
        // keyboard only if focus was granted, and hides it otherwise.
        onFocusChange(enterPhoneNumberEditText.isFocused());
    }

    @Override
    public void dismiss() {
        // EditText is a TextView, so a focused input field supplies the window token that
        // hideSoftInputFromWindow needs.
        View currentFocusView = getCurrentFocus();
        if (currentFocusView instanceof TextView) {
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
        }
        if (enterPhoneNumberEditText != null) {
            // This restores the Activity's soft-input mode 100 ms after dismissing, replacing the
            // ADJUST_NOTHING set in the constructor.
            enterPhoneNumberEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (context != null && context instanceof Activity) {
                        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                }
            }, 100);
        }
        super.dismiss();
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called on a
     * thread that has one, such as the main thread.
     */
    private void onFocusChange(final boolean hasFocus) {
        /* 获取InputMethodManager，显示或隐藏软键盘 */
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)enterPhoneNumberEditText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    // toggleSoftInput flips the keyboard's current state, so if the keyboard is
                    // already showing, this call hides it.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(enterPhoneNumberEditText.getWindowToken(), 0);
                }
            }
        }, 100);
    }

    /**
     * Only reloads the title, the hint and the button label from string resources.
     */
    public void refreshRecyclerView() {
        customNumberTitle.setText(context.getString(R.string.conf_meeting_meeting_custom_number));
        enterPhoneNumberEditText.setHint(context.getString(R.string.conf_meeting_please_enter_number));
        callPhoneButton.setText(context.getString(R.string.str_add));
    }

    public void exitDialog() {
        dismiss();
    }

    /**
     * The call id, conference id and URI come from UcspManager's current state, and both plain and
     * En names and department names come from LoginUtil. The single member's URI is the field text
     * exactly as typed. Each request gets a fresh id from StringUtils.getUniqueStrId.
     */
    private void callPhone() {
        String myDeptName = LoginUtil.getCurrentUserDeptName();
        String myDeptNameEn = LoginUtil.getCurrentUserDeptNameEn();
        String myName = LoginUtil.getLoginUserName();
        String myNameEn = LoginUtil.getLoginUserNameEn();
        CallConferenceBook callConferenceBook = new CallConferenceBook();
        callConferenceBook.callID = getUcspManager().getConfDetailCallId();
        callConferenceBook.confID = getUcspManager().getConfId();
        callConferenceBook.confUri = getUcspManager().getCurrentConfUri();
        callConferenceBook.myName = myName;
        callConferenceBook.myNameEn = myNameEn;
        callConferenceBook.myDeptName = myDeptName;
        callConferenceBook.myDeptNameEn = myDeptNameEn;
        CallONEMemberInfo memberInfo = new CallONEMemberInfo();
        memberInfo.memberType = 1;
        memberInfo.memberCorrepsondUri = LoginUtil.getLoginUserId();
        memberInfo.memberUri = enterPhoneNumberEditText.getText().toString();
        memberInfo.userName = myName;
        memberInfo.userNameEn = myNameEn;
        memberInfo.userDeptName = myDeptName;
        memberInfo.userDeptNameEn = myDeptNameEn;
        memberInfo.needSDKDoNumberConvert = 1;
        memberInfo.infoType = 100;
        memberInfo.countryCode = "";
        memberInfo.cityCode = "";
        memberInfo.inlineId = 0;
        ArrayList<CallONEMemberInfo> memberInfos = new ArrayList<>();
        memberInfos.add(memberInfo);
        callConferenceBook.memberList = memberInfos;
        getUcspManager().enterMeetingByPhone(callConferenceBook, StringUtils.getUniqueStrId());
    }

    /**
     * Null gives false. Otherwise String.matches requires the whole string to fit PATTERN_NUMBER,
     * so "123" gives true while "", "-1" and "12a" give false.
     */
    public boolean canParseInt(String number){
        if(number == null){
            return false;
        }
        return number.matches(PATTERN_NUMBER);
    }
}
