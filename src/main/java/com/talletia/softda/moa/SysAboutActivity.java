/*
 * Shows the settings "About" screen. It has a header with a back button and title, and puts the
 * app's version name, read from the package manager, into the sys_about_version text.
 */
package com.talletia.softda.moa;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.util.UcsLog;

/**
 * "About" of the settings: the app's name and version.
 */
public class SysAboutActivity extends UcsActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moa_sys_about);
        findViewById(R.id.view_header_back_btn).setOnClickListener(this);
        ((TextView)findViewById(R.id.view_header_title)).setText(R.string.sys_about_title);
        // Stays empty if the package lookup throws, so the version line still shows, just without
        // a number, instead of the screen failing.
        String version = "";
        try
        {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        }
        catch (Exception e)
        {
            UcsLog.e("SysAboutActivity", "version exception[" + e + "]");
        }
        ((TextView)findViewById(R.id.sys_about_version)).setText(getString(R.string.sys_about_version, version));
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
