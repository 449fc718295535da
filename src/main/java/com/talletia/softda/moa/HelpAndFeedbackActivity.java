/*
 * Menu screen that sends a back button and four entries (help, feedback, log upload and server
 * domain selection) to their own activities. Each launch is tagged with this activity's name.
 */
package com.talletia.softda.moa;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.talletia.softda.util.SystemStatusBarColorManager;
import com.talletia.softda.util.UcsLog;

public class HelpAndFeedbackActivity extends Activity implements View.OnClickListener {

    // 重写getResources方法，强制字体为默认大小，不随系统字体大小变化
    @Override public Resources getResources(){
        // Runs on every resource lookup. It applies a Configuration whose fontScale is 1, so text
        // sizes here ignore the system font-size setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.fontScale = 1f;
        // updateConfiguration changes the Resources object that is returned, and this is repeated
        // on every call.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent;
        switch (v.getId())
        { //返回按钮
            case R.id.btnTopLeftBack:
                finish();
                break;

            //帮助说明
            case R.id.tv_sys_help:
                intent = new Intent();
                intent.setClass(HelpAndFeedbackActivity.this,SysHelpActivity.class);
                // Help and feedback get the caller's name under "from". The domain screen gets it
                // under "jumpFromActivity".
                intent.putExtra("from", "HelpAndFeedbackActivity");
                startActivity(intent);
                break;

            //意见反馈
            case R.id.tv_sys_feedback:
                intent = new Intent();
                intent.setClass(HelpAndFeedbackActivity.this,SysFeedbackActivity.class);
                intent.putExtra("from", "HelpAndFeedbackActivity");
                startActivity(intent);

                break;

            //上传日志
            case R.id.tv_uploadLog:
                // Forwards the "account" extra from the intent that started this screen. If that
                // extra is absent, null is passed on.
                intent = getIntent();
                Intent intentUpload = new Intent();
                intentUpload.setClass(HelpAndFeedbackActivity.this,UploadLogActivity.class);
                intentUpload.putExtra("from", "HelpAndFeedbackActivity");
                intentUpload.putExtra("account", intent.getStringExtra("account"));
                startActivity(intentUpload);
                break;

            case R.id.tv_net_domain_change:
                intent = new Intent();
                intent.setClass(HelpAndFeedbackActivity.this,SelectServerDomainActivity.class);
                intent.putExtra("jumpFromActivity", "HelpAndFeedbackActivity");
                startActivity(intent);
                break;

            default:
                // Unknown view ids are only logged.
                UcsLog.warn("HelpAndFeedbackActivity", "case default: view.getId()=" + v.getId());
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_uplog);
        // getResources here goes through the override above, so the colour comes from the
        // font-pinned configuration.
        SystemStatusBarColorManager.setStatusBarColor(HelpAndFeedbackActivity.this,
                HelpAndFeedbackActivity.this.getResources().getColor(R.color.root_view_bg));
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }
}
