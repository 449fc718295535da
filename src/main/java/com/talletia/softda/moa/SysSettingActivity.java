/*
 * Shows the settings screen and routes its buttons. onCreate fills a profile header (portrait,
 * name, work number, and signature with face codes shown as icons) from the user held by
 * MainService, and registers a weakly held handler under TAG with the login callback
 * implementation until onDestroy removes it. onResume shows or hides the update hint from
 * UpdateManager's flag and reloads the portrait. onClick opens sub-screens, starts an update check
 * or begins logout. The personal-info screen is started for a result so that onActivityResult can
 * refresh the header. Logout comes from the button or from handler message 151, and both paths
 * open the decision dialog.
 */
package com.talletia.softda.moa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.activity.BaseActivity;
import com.talletia.softda.login.LoginRecordInfo;
import com.talletia.softda.login.LoginServerInfoTool;
import com.talletia.softda.login.UnifyFomatTool;
import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;
import com.talletia.softda.update.UpdateManager;
import com.talletia.softda.util.FaceParser;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;

import java.lang.ref.WeakReference;

public class SysSettingActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = "SysSettingActivity";
    
    /**
     * Request code for the personal-info screen; onActivityResult acts only when this value comes
     * back.
     */
    private static final int PERSONER_SET = 1;
    
    private TextView updateTip;
    
    private ImageView mPortrait;
    private TextView mName, mWorkNo, mSignature;
    
    /**
     * Created in onCreate and registered with the login callbacks; it is also handed to the update
     * check so that its replies are posted here.
     */
    private Handler handler;
    
    private String filePath;
    private String tempFileName;
    private boolean isPhotoFreshed = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        UcsLog.d(TAG, "---------------SysSettingActivity onCreate---------------");
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_sys_setting);
        
        // 更新提示初始化
        updateTip = (TextView)findViewById(R.id.update_tip);
        
        // The handler holds the activity only weakly, so queued messages do not keep a destroyed
        // screen alive. Registering it under TAG lets onDestroy remove the same entry with
        // removeHandler(TAG).
        handler = new SettingHandler(this);
        UCSLoginCallbackInterfaceImpl.addHandler(TAG, handler);
        
        // 初始化用户头像、昵称、工号、签名
        mPortrait = (ImageView) findViewById(R.id.iv_user_header);
        mName = (TextView) findViewById(R.id.tv_name);
        mWorkNo = (TextView) findViewById(R.id.tv_work_no);
        mSignature = (TextView) findViewById(R.id.tv_signature);
        
        // 设置个人信息显示区域的用户头像、昵称、工号、签名
        UcsUser currentUser = MainService.getUcsUser();
        // With no current user, the header keeps whatever the layout defines.
        if (currentUser != null)
        {
            mPortrait.setImageBitmap(DataCacheService.getUserBitmap(currentUser.account));
            
            UcsLog.d(TAG, "---SysSettingActivity currentUser.username = " + currentUser.username);
            if (currentUser.username != null)
            {
                mName.setText(currentUser.username);
            }
            
            UcsLog.d(TAG, "---SysSettingActivity currentUser.account = " + currentUser.account);
            if (currentUser.account != null)
            {
                // The work-number field shows only the user-name part that SystemUtil extracts
                // from the account number, not the whole account string.
                mWorkNo.setText(SystemUtil.getUsernameFromUriNumber(currentUser.account));
            }
            //签名为空不显示
            if (currentUser.signature != null)
            {
                //将签名中表情的特定字符转换为表情图标
                CharSequence cs = FaceParser.faceParse(currentUser.signature, this, " ");
                mSignature.setText(cs);
            }
        }
    }
    
    @Override
    protected void onResume()
    {
        UcsLog.d(TAG, "---SysSettingActivity onResume---");
        
        super.onResume();
        
        // 更新提示显示
        if (UpdateManager.isUpdateAvailable)
        {
            updateTip.setVisibility(View.VISIBLE);
        }
        else
        {
            updateTip.setVisibility(View.GONE);
        }
        UcsLog.d(TAG, "onPause() SystemUtil.PIC_NAME=" + SystemUtil.PIC_NAME + ", tempFileName=" + tempFileName
                + ", isPhotoFreshed=" + isPhotoFreshed);
       
        
        // The portrait is reloaded on every resume, keyed by MainService's current account, so a
        // picture changed in a sub-screen appears on return without waiting for a result.
        mPortrait.setImageBitmap(DataCacheService.getUserBitmap(MainService.getCurrentAccount()));
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_setting_help:
                // 使用帮助
                Intent intent = new Intent();
                intent.setClass(SysSettingActivity.this, SysHelpActivity.class);
                startActivity(intent);
                
                break;
            case R.id.btn_deal_feedback:
            	 intent = new Intent();
            	 intent.setClass(SysSettingActivity.this, SysFeedbackActivity.class);
            	 startActivity(intent);
            	break;
            case R.id.btn_log_feedback:
            	 intent = new Intent();
            	 intent.setClass(SysSettingActivity.this, UploadLogActivity.class);
            	 startActivity(intent);
            	break;
            case R.id.btn_setting_update:
                // 检查更新
                updateVersion();
                break;
            case R.id.btn_setting_about:
                // 关于
                intent = new Intent();
                intent.setClass(SysSettingActivity.this, SysAboutActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_setting_info:
                // 个人信息设置
                intent = new Intent();
                intent.setClass(SysSettingActivity.this, SysPersonalInfoActivity.class);
                // Started for a result under PERSONER_SET so that the portrait and signature can
                // be refreshed once the user comes back.
                startActivityForResult(intent, PERSONER_SET);
                break;
            
            case R.id.btn_setting_msg:
                // 消息设置
                intent = new Intent();
                intent.setClass(SysSettingActivity.this, SysSettingMsgActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_setting_safe:
                // 隐私与安全设置
                intent = new Intent();
                intent.setClass(SysSettingActivity.this, SysSettingSafeActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_setting_general:
                // 通用设置
                intent = new Intent();
                intent.setClass(SysSettingActivity.this, SysSettingGeneralActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_help_feedback:
                // 帮助和反馈
                intent = new Intent();
                intent.setClass(SysSettingActivity.this, HelpAndFeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_un_login:
                // 退出登录
                UcsLog.e(TAG,"SysSettingActivity.java onClick(...) user clicked button to logout.");
                
                // The logout record is written only when isUserJoinExperience is set. It stores
                // the current number, the server's AP domain, the click time and type 3. Any
                // exception is only logged, so logout() below still runs.
                if (MainService.isUserJoinExperience) {
                    try {
                        long currMillTime = System.currentTimeMillis();
                        LoginRecordInfo.getInstance().setLogoutInfo(MainService.getCurrentNumber(), LoginServerInfoTool.getInstance().getCurrServerInfo2().getApDomain());
                        LoginRecordInfo.getInstance().getLogoutInfo().setUserClickTime(currMillTime);
                        LoginRecordInfo.getInstance().getLogoutInfo().setLogoutType(3);
                        UnifyFomatTool.logLogout(currMillTime, "user click logout button");
                    } catch (Exception e) {
                        UcsLog.e(TAG, e.getMessage());
                    }
                }
                
                logout();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        String log = String.format("onActivityResult requestCode[%d] resultCode[%d]", requestCode, resultCode);
        UcsLog.d(TAG, log);
        switch (requestCode)
        {
            case PERSONER_SET:
                UcsLog.d(TAG, "----------PERSONER_SET-----------");
                UcsUser currentUser = MainService.getUcsUser();
                // 个人信息已修改
                if (resultCode == 113)
                {
                    if (currentUser != null)
                    {
                        UcsLog.d(TAG, "---PERSONER_SET MainService.getCurrentAccount()------" + MainService.getCurrentAccount());
                        UcsLog.d(TAG, "---PERSONER_SET currentUser account------" + currentUser.account);
                        mPortrait.setImageBitmap(DataCacheService.getUserBitmap(currentUser.account));
                    }
                    
                  //签名为空不显示
                    if (currentUser != null && currentUser.signature != null)
                    {
                        //将签名中表情的特定字符转换为表情图标
                        CharSequence cs = FaceParser.faceParse(currentUser.signature, this, " ");
                        mSignature.setText(cs);
                    }
                }
                // 签名已修改
                if (resultCode == 119)
                {
                    //签名为空不显示
                    if (currentUser != null && currentUser.signature != null)
                    {
                        //将签名中表情的特定字符转换为表情图标
                        CharSequence cs = FaceParser.faceParse(currentUser.signature, this, " ");
                        mSignature.setText(cs);
                    }
                }
                break;

            default:
                break;
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.d(TAG, "---------------SysSettingActivity onDestroy---------------");
        // Removing the TAG entry stops login callbacks from posting to this handler after the
        // screen is gone.
        UCSLoginCallbackInterfaceImpl.removeHandler(TAG);
    }
    
    /**
     * 用于检查更新
     */
    private void updateVersion()
    {
        // Without a network the user only sees a toast, and no update request is made.
        if (!NetWorkReceiver.isNetworkAvailable())
        {
            Toast.makeText(this, R.string.toast_network_unavialable, Toast.LENGTH_SHORT).show();
            return;
        }
        // The handler is passed along so the update manager can report back to this screen.
        UpdateManager.getInstance().checkAppUpdate2(this, handler, true, false);
    }
    
    /**
     * 退出提示框
     */
    private void logout()
    {
        // Leaving the account always goes through the decision dialog. The logout button and
        // handler message 151 with arg1 2 both end up here.
        showDecisionDialog(false);
    }
    
    /**
     * A static nested class has no hidden reference to the activity, so the WeakReference is its
     * only link to the screen.
     */
    private static class SettingHandler extends Handler
    {
        private WeakReference<SysSettingActivity> mActivity;
        
        public SettingHandler(SysSettingActivity activity)
        {
            mActivity = new WeakReference<SysSettingActivity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            
            // If the activity has already been collected, the message is dropped.
            final SysSettingActivity theActivity = mActivity.get();
            if (null == theActivity)
            {
                return;
            }
            
            UcsLog.d(TAG, "[SettingHandler handleMessage] msg.what : " + msg.what);
            switch (msg.what)
            {
            
                // Only arg1 equal to 2 opens the logout dialog; other arg1 values for 151, and all
                // other message codes, are ignored.
                case 151:
                    if (msg.arg1 == 2)
                    {
                        theActivity.logout();
                    }
                    break;
            
                default:
                    break;
            }
        }
    }
}
