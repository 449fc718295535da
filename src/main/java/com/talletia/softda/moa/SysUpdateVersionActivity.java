/*
 * Shows a short "update" toast and closes itself from onCreate, without ever setting a content
 * view. The back-button case in onClick only finishes the activity.
 */
package com.talletia.softda.moa;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talletia.softda.UcsActivity;
import com.talletia.softda.util.UcsLog;

public class SysUpdateVersionActivity extends UcsActivity implements View.OnClickListener
{
    @Override
    public void onClick(View v)
    {
        UcsLog.info("SysUpdateVersionActivity", "---------------SysUpdateVersionActivity onClick---------------");

        switch (v.getId())
        {
        case R.id.back:
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.info("SysUpdateVersionActivity", "---------------SysUpdateVersionActivity onCreate---------------");
        super.onCreate(savedInstanceState);

        // The system displays the toast itself, so it stays visible after finish closes the
        // activity on the next line.
        Toast.makeText(this, "update", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.info("SysUpdateVersionActivity", "---------------SysUpdateVersionActivity onDestroy---------------");
    }
}
