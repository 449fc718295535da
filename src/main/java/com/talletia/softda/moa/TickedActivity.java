/*
 * Tells the user why they were signed out, based on a reason code stored under
 * "app_kicked_tip_show" in ConfigXmlManager. Code "0" closes the screen at once. "0003", "0004"
 * and "0013" each select a tip string, and any other non-zero code keeps the layout's own text.
 * Confirm and back both reset the code to "0" before closing, so the tip is shown only once.
 */
package com.talletia.softda.moa;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talletia.softda.UcsActivity;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.util.UcsLog;

public class TickedActivity extends UcsActivity implements View.OnClickListener
{

    private TextView tipText;
    private Button confirmButton;

    private void initViews()
    {
        tipText = (TextView) findViewById(R.id.tick_tip);
        confirmButton = (Button) findViewById(R.id.ticked_btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    // Shows the tip matching the stored kick reason code; "0" means nothing to show
    private void showKickedTip()
    {
        // Defaults to "0" when the key is absent, so a missing code closes the screen instead of
        // showing a tip.
        String kickedShow = ConfigXmlManager.getInstance(this).getString("app_kicked_tip_show", "0");

        UcsLog.info("TickedActivity", "kickedShow=" + kickedShow);

        if ("0".equals(kickedShow))
        {
            // The return skips the tip lookup, since the activity is already closing.
            finish();
            return;
        }
        else if ("0003".equals(kickedShow))
        {
            tipText.setText(R.string.tick_change_pwd_txt);
        }
        else if ("0004".equals(kickedShow))
        {
            tipText.setText(R.string.tick_super_manager_txt);
        }
        else if ("0013".equals(kickedShow))
        {
            tipText.setText(R.string.tick_system_manager_txt);
        }
    }

    @Override
    public void onBackPressed()
    {
        ConfigXmlManager localConfigXmlManager = ConfigXmlManager.getInstance(this);
        // Back does not call the superclass; it resets the code and finishes, the same as the
        // confirm button.
        localConfigXmlManager.putString("app_kicked_tip_show", "0");

        finish();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.ticked_btn_confirm:
            ConfigXmlManager localConfigXmlManager = ConfigXmlManager.getInstance(this);
            localConfigXmlManager.putString("app_kicked_tip_show", "0");
            finish();
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must come before setContentView; requesting a window feature after content is added
        // throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tick_confirm_activity);

        needCheck = false;

        initViews();

        showKickedTip();
    }

}
