/*
 * Handles a settings menu built on a plain Activity, dispatching clicks by view id. The entries
 * open server-domain selection, log upload, about and help screens, or start an update check. The
 * log upload entry forwards the "account" extra this activity was started with. onResume creates a
 * PreSettingHandler once and keeps it. That handler is passed to UpdateManager.checkAppUpdate2 and
 * only logs the messages it gets.
 */
package com.talletia.softda.moa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.update.UpdateManager;
import com.talletia.softda.util.SystemStatusBarColorManager;
import com.talletia.softda.util.UcsLog;

public class PreSettingActivity extends Activity implements View.OnClickListener {

    /**
     * Null until the first onResume, which runs before the screen takes clicks.
     */
    private PreSettingHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_moa_presetting);
        SystemStatusBarColorManager.setStatusBarColor(this, getResources().getColor(R.color.bar_color_common));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_moa_setting_back:
                this.finish();
                break;
            case R.id.linear_moa_server_setting:
                Intent intent = new Intent();
                intent.setClass(this, SelectServerDomainActivity.class);
                intent.putExtra("jumpFromActivity", "PreSettingActivity");
                startActivity(intent);
                break;
            case R.id.linear_moa_upload_log:
                Intent intentMain = getIntent();
                Intent intentUpload = new Intent();
                intentUpload.setClass(PreSettingActivity.this, UploadLogActivity.class);
                intentUpload.putExtra("from", "PreSettingActivity");
                // Null when the launching intent carried no "account" extra.
                intentUpload.putExtra("account", intentMain.getStringExtra("account"));
                startActivity(intentUpload);
                break;
            case R.id.linear_moa_about:
                Intent aboutIntent = new Intent();
                aboutIntent.setClass(this, SysAboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.linear_moa_help:
                Intent helpIntent = new Intent();
                helpIntent.setClass(this, SysHelpActivity.class);
                startActivity(helpIntent);
                break;
            case R.id.linear_moa_check_update:
                // With no network, only a toast is shown and no check is started.
                if (NetWorkReceiver.isNetworkAvailable()) {
                    UpdateManager.getInstance().checkAppUpdate2(this,
                            handler, true, false);
                } else {
                    Toast.makeText(this, R.string.No_Network, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                UcsLog.warn("PreSettingActivity", "case default: view.getId()="+view.getId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created once and reused on later resumes, so every update check gets the same instance.
        if (null == handler){
            handler = new PreSettingHandler();
        }
    }

    /**
     * Static and holding no activity reference, so it only logs and never touches the UI.
     */
    static class PreSettingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 151: // version comparison result
                    UcsLog.info("PreSettingActivity", "case ConstMsgType.MSG_VERSION_COMP_RESULT: msg.arg1= " + msg.arg1);
                    break;
            }
            // Runs after the switch, so it is logged for every message, 151 included.
            UcsLog.warn("PreSettingActivity", "case default: msg.what="+msg.what);
        }
    }
}
