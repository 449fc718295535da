/*
 * Security settings screen that turns gesture unlock on or off, opens gesture setup and opens the
 * password change screen. Both gesture actions are gated by a password dialog until the user
 * passes it once. showPasswordDialog hands the tapped view id to the submit listener, which calls
 * back into toggleGesture or openGestureSetting and sets verified. For that reason context,
 * verified and both actions are package-visible. onCreate runs initViews before initData, because
 * initData sets icons on views found there.
 */
package com.talletia.softda.moa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.gesture.GestureImpl;
import com.talletia.softda.moa.gesture.ui.GestureLocusView;
import com.talletia.softda.moa.gesture.ui.SetGestureActivity;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.UcsLog;

public class SysSettingSafeActivity extends UcsActivity implements View.OnClickListener
{
    /**
     * Set in onCreate; the dialog listeners use it for toasts.
     */
    Context context;
    private Button alterPasswordButton;
    private RelativeLayout gestureLayout;
    private Button gestureButton;

    private Drawable onIcon;
    private Drawable offIcon;
    /**
     * In-memory copy of the stored gesture flag. initData loads it and toggleGesture flips it and
     * writes it back.
     */
    private boolean gestureEnabled;

    // Set once the user has entered the account password in the dialog
    boolean verified = false;

    private void initViews()
    {
        gestureButton = (Button) findViewById(R.id.set_gesture);
        gestureLayout = (RelativeLayout) findViewById(R.id.gesture_layout);
        alterPasswordButton = (Button) findViewById(R.id.btn_alter_pwd);

        onIcon = getResources().getDrawable(R.drawable.sys_setting_on);
        offIcon = getResources().getDrawable(R.drawable.sys_setting_off);

        // setCompoundDrawables draws only within a drawable's bounds, so both icons are sized to
        // their intrinsic size here.
        if (null != offIcon)
            offIcon.setBounds(0, 0, offIcon.getIntrinsicWidth(), offIcon.getIntrinsicHeight());
        if (null != onIcon)
            onIcon.setBounds(0, 0, onIcon.getIntrinsicWidth(), onIcon.getIntrinsicHeight());

        alterPasswordButton.setOnClickListener(this);
    }

    // Asks for the account password before running the action of the clicked view
    private void showPasswordDialog(final int targetId)
    {
        UcsLog.debug("SysSettingSafeActivity", "---->showDecisionDialog");
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.password_dialog);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(R.layout.password_dialog);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        TextView titleTextView = (TextView) dialogWindow.findViewById(R.id.gesture_dialog_title);
        final EditText passwordEditText = (EditText) dialogWindow.findViewById(R.id.dialog_edit_password);
        TextView submitBtn = (TextView) dialogWindow.findViewById(R.id.submit);
        TextView cancleBtn = (TextView) dialogWindow.findViewById(R.id.cancel);

        // Dialog title is the user label followed by the user name.
        titleTextView.setText(MainService.getUserLabel() + MainService.getUserName());

        // The target id tells the submit listener which action to run once the password matches.
        submitBtn.setOnClickListener(new SysSettingSafeActivity$1(this, passwordEditText, targetId, dialog));
        cancleBtn.setOnClickListener(new SysSettingSafeActivity$2(this, dialog));

        dialog.show();
    }

    private void initData()
    {
        gestureEnabled = GestureImpl.isUseGesture();

        if (gestureEnabled)
            gestureButton.setCompoundDrawables(null, null, onIcon, null);
        else
            gestureButton.setCompoundDrawables(null, null, offIcon, null);

        // The gesture row is hidden entirely when gesture support is off, though the icon above is
        // still set.
        if (PropertiesUtil.isGestureSupported())
            gestureLayout.setVisibility(View.VISIBLE);
        else
            gestureLayout.setVisibility(View.GONE);
    }

    /**
     * Flips the flag and the icon, then stores the new value with GestureImpl.
     */
    final void toggleGesture()
    {
        if (gestureEnabled)
        {
            gestureButton.setCompoundDrawables(null, null, offIcon, null);
            gestureEnabled = false;
        }
        else
        {
            gestureButton.setCompoundDrawables(null, null, onIcon, null);
            gestureEnabled = true;
        }

        GestureImpl.setUseGesture(gestureEnabled);
        // Checked once the new state is stored: needSetGesture reads it.
        if (GestureLocusView.needSetGesture(context))
            openGestureSetting();
        // Called with true after every toggle, whether gestures were turned on or off.
        GestureImpl.setIsPass(true);
    }

    final void openGestureSetting()
    {
        Intent localIntent = new Intent(context, SetGestureActivity.class);
        // Tells the setup screen it was opened from this activity.
        localIntent.putExtra("jumpFromActivity", "SysSettingSafeActivity");
        startActivity(localIntent);
    }

    @Override
    public void onClick(View v)
    {
        UcsLog.info("SysSettingSafeActivity", "---------------SysSettingSafeActivity onClick---------------");

        switch (v.getId())
        {
        case R.id.back:
            finish();
            break;
        case R.id.btn_alter_pwd:
            Intent localIntent = new Intent(this, AlterPasswordActivity.class);
            startActivity(localIntent);
            break;
        case R.id.set_gesture:
            // A new instance of this screen starts unverified, so the dialog appears again after
            // the screen is reopened.
            if (verified)
            {
                toggleGesture();
            }
            else
            {
                showPasswordDialog(R.id.set_gesture);
            }
            break;
        case R.id.set_gesture_password:
            if (verified)
            {
                openGestureSetting();
            }
            else
            {
                showPasswordDialog(R.id.set_gesture_password);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.info("SysSettingSafeActivity", "---------------SysSettingSafeActivity onCreate---------------");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_setting_safe);

        context = this;

        initViews();
        initData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.info("SysSettingSafeActivity", "---------------SysSettingSafeActivity onDestroy---------------");
    }
}
