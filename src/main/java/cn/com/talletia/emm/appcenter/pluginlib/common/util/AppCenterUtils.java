/*
 * Wraps a Context to supply the shared-preferences helper and to strip spaces from strings.
 */
package cn.com.talletia.emm.appcenter.pluginlib.common.util;

import android.content.Context;

import cn.com.talletia.android.common.util.SharedPreferencesUtil;

public class AppCenterUtils {

    protected Context appContext;

    public AppCenterUtils(Context appContext) {
        this.appContext = appContext;
    }
    public SharedPreferencesUtil initSharedPreference(){
        // Resolved on every call; the config classes create a new AppCenterUtils for each lookup
        // to reach it.
        return SharedPreferencesUtil.getInstance(this.appContext);
    }


    /**
     * Description：替换字符串中的空格<br>
     *
     */
    public String replaceSpecialCharacter(String awkwardStr) {
        String simpleStr = awkwardStr;
        // Removes only the plain space character, so "a b\tc" becomes "ab\tc"; a null argument
        // throws NullPointerException.
        if(awkwardStr.contains(" ")){
            simpleStr = awkwardStr.replaceAll(" ","");
        }
        return simpleStr;
    }
}
