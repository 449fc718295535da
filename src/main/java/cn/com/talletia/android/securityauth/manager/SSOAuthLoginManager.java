/*
 * Sends the user back to the app that asked for a sign-in, passing the saved user id and token
 * along with the asking app's id. Construction goes through SSOAuthManager, which merges the SSO
 * XML settings into SSOAuthConfig.
 */
package cn.com.talletia.android.securityauth.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.securityauth.model.SSOAppToAppData;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;

/**
 * Hands the sign-in back to the app that asked for it.
 */
public class SSOAuthLoginManager extends SSOAuthManager {

    static final String TAG = SSOAuthLoginManager.class.getSimpleName();

    public SSOAuthLoginManager(Context context) {
        super(context);
    }

    /** Opens the asking app's screen with the signed-in user and token; false when it cannot. */
    public boolean backToApp(Activity activity, SSOAppToAppData data) {
        if (data == null || StringUtil.isEmpty(data.getSrcPackageName())) {
            return false;
        }
        Intent intent;
        // A named class gives an explicit component. Otherwise the package's launcher screen is
        // used, which is null when the package is missing or has none.
        if (StringUtil.isNotEmpty(data.getSrcClassName())) {
            intent = new Intent();
            intent.setComponent(new ComponentName(data.getSrcPackageName(), data.getSrcClassName()));
        } else {
            intent = activity.getPackageManager().getLaunchIntentForPackage(data.getSrcPackageName());
        }
        if (intent == null) {
            Log.w(TAG, "backToApp: no screen for " + data.getSrcPackageName());
            return false;
        }
        SSOAuthResultData auth = new SSOAuthDataFileManager(activity).readAuthDataFromFile();
        // With nothing saved, the screen still opens but without the userId and token extras;
        // appId is always added, possibly as null.
        if (auth != null) {
            intent.putExtra("userId", auth.getUserId());
            intent.putExtra("token", auth.getToken());
        }
        intent.putExtra("appId", data.getAppId());
        // A failing start, such as one for an unknown class name, is logged and returns false.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "backToApp error", e);
            return false;
        }
    }
}
