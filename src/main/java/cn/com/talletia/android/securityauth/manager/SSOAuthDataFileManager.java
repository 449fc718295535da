/*
 * Stores one sign-in result as JSON, encrypted by FileStorageManager into a fixed directory and
 * file name. It reads that same file back, deletes it, or takes the token from it. Each call makes
 * its own FileStorageManager, so no file state is held between calls.
 */
package cn.com.talletia.android.securityauth.manager;

import android.content.Context;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.filestorage.FileStorageManager;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;

/**
 * Keeps the sign-in result (user, token) in an encrypted file of the app.
 */
public class SSOAuthDataFileManager {

    static final String AUTH_DATA_DIR = ".cn.com.talletia.emm.sso";

    static final String AUTH_DATA_FILE = "sso_auth.dat";

    private final Context context;

    public SSOAuthDataFileManager(Context context) {
        // Keeping the application context means that an Activity passed in is not held by this
        // manager.
        this.context = context.getApplicationContext();
    }

    /** The saved result, or null when no one is signed in. */
    public SSOAuthResultData readAuthDataFromFile() {
        String json = new FileStorageManager(context).decryptStringFromFile(AUTH_DATA_DIR, AUTH_DATA_FILE);
        // An empty or null read counts as no saved sign-in.
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        return JsonUtil.fromJson(json, SSOAuthResultData.class);
    }

    public boolean saveAuthDataToFile(SSOAuthResultData data) {
        return new FileStorageManager(context).encryptStringToFile(AUTH_DATA_DIR, AUTH_DATA_FILE, JsonUtil.toJson(data));
    }

    public boolean clearAuthData() {
        return new FileStorageManager(context).deleteFile(AUTH_DATA_DIR, AUTH_DATA_FILE);
    }

    public String getToken() {
        SSOAuthResultData data = readAuthDataFromFile();
        return data == null ? null : data.getToken();
    }
}
