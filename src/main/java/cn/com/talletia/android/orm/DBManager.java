package cn.com.talletia.android.orm;

import android.content.Context;

import cn.com.talletia.android.orm.helper.DBHelper;

/**
 * The app's two databases: one shared by every user, one per signed-in user.
 */
public class DBManager {

    private static final int DB_VERSION = 1;

    protected final Context context;

    private DBHelper sharedDBHelper;

    private DBHelper userScopeDBHelper;

    public DBManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void initSharedDBHelper() {
        if (sharedDBHelper == null) {
            sharedDBHelper = new DBHelper(context, "shared.db", DB_VERSION);
        }
    }

    public synchronized void initUserScopeDBHelper(String userIdOrName) {
        if (userScopeDBHelper != null) {
            userScopeDBHelper.close();
        }
        userScopeDBHelper = new DBHelper(context, "user_" + userIdOrName + ".db", DB_VERSION);
    }

    public DBHelper getSharedDBHelper() {
        return sharedDBHelper;
    }

    public DBHelper getUserScopeDBHelper() {
        return userScopeDBHelper;
    }

    public void clearAllSharedDBData() {
        if (sharedDBHelper != null) {
            sharedDBHelper.clearAllData();
        }
    }

    public void clearAllUserDBData() {
        if (userScopeDBHelper != null) {
            userScopeDBHelper.clearAllData();
        }
    }

    public synchronized void closeDBHelper() {
        if (sharedDBHelper != null) {
            sharedDBHelper.close();
        }
        if (userScopeDBHelper != null) {
            userScopeDBHelper.close();
        }
    }
}
