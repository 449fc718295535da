/*
 * Shows two check boxes for message sound and vibration, both on by default, loaded from the
 * shared preferences under KEY_MSG_SOUND and KEY_MSG_VIBRATE. One shared callback commits every
 * change of either box at once.
 */
package com.talletia.softda.moa;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.util.PreferenceUtil;

/**
 * "New message notice" of the settings: whether a new message sounds and vibrates.
 */
public class SysSettingMsgActivity extends UcsActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener
{
    public static final String KEY_MSG_SOUND = "msg_notify_sound";

    public static final String KEY_MSG_VIBRATE = "msg_notify_vibrate";

    private CheckBox soundBox;

    private CheckBox vibrateBox;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moa_setting_msg);
        findViewById(R.id.view_header_back_btn).setOnClickListener(this);
        ((TextView)findViewById(R.id.view_header_title)).setText(R.string.sys_setting_msg_title);
        soundBox = (CheckBox)findViewById(R.id.settings_msg_sound);
        vibrateBox = (CheckBox)findViewById(R.id.settings_msg_vibrate);
        soundBox.setChecked(PreferenceUtil.getBoolean(KEY_MSG_SOUND, true));
        vibrateBox.setChecked(PreferenceUtil.getBoolean(KEY_MSG_VIBRATE, true));
        // Listeners go on after setChecked, so loading the stored states does not write them back.
        soundBox.setOnCheckedChangeListener(this);
        vibrateBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
        // Any button other than soundBox is taken as the vibrate box, which holds because only
        // these two register this callback.
        PreferenceUtil.commitBoolean(button == soundBox ? KEY_MSG_SOUND : KEY_MSG_VIBRATE, checked);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.view_header_back_btn)
        {
            finish();
        }
    }
}
