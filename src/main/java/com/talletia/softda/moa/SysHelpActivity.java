/*
 * Shows the static help layout under a header titled from sys_help_title; the only behaviour is
 * the header's back button, which closes the screen.
 */
package com.talletia.softda.moa;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;

/**
 * "Help" of the settings: how the app is used.
 */
public class SysHelpActivity extends UcsActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moa_sys_help);
        // The activity is the click listener, so onClick must match the back button's id to react.
        findViewById(R.id.view_header_back_btn).setOnClickListener(this);
        ((TextView)findViewById(R.id.view_header_title)).setText(R.string.sys_help_title);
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
