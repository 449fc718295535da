/*
 * Owns the ORMLite helpers of a shared database and a per-user database, creating each on request
 * and closing them. A helper's name joins the package name or the user's id or name with its
 * config's suffix, such as "user42" plus ".db". The getters return null until the matching init
 * method has run. The static methods hand tasks to AsyncTaskManager.
 */
package cn.com.talletia.android.orm;

import android.content.Context;

import cn.com.talletia.android.common.asynctask.AsyncTaskManager;
import cn.com.talletia.android.common.asynctask.BaseAsyncTask;
import cn.com.talletia.android.orm.asynctask.DBAsyncTask;
import cn.com.talletia.android.orm.config.DBConfig;
import cn.com.talletia.android.orm.helper.DBHelper;

/**
 * The app's two databases: one shared by every user (named after the app's package), one per
 * signed-in user (named after the user), each followed by its config's name suffix.
 */
public class DBManager {

    protected final Context context;

    private final DBConfig sharedDBConfig;

    private final DBConfig userScopeDBConfig;

    private DBHelper sharedDBHelper;

    private DBHelper userScopeDBHelper;

    public DBManager(Context context, DBConfig sharedDBConfig, DBConfig userScopeDBConfig) {
        // Keeps the application context when there is one, so the helpers it creates do not hold a
        // screen's context.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.sharedDBConfig = sharedDBConfig;
        this.userScopeDBConfig = userScopeDBConfig;
    }

    /**
     * A second call keeps the existing helper, so SharedBaseDAO can call it before every access.
     */
    public synchronized void initSharedDBHelper() {
        if (sharedDBHelper == null) {
            sharedDBHelper = new DBHelper(context,
                    context.getPackageName() + sharedDBConfig.getDatabaseNameSuffix(context), sharedDBConfig);
        }
    }

    /** Opens the user's database, closing the one of the user before. */
    public synchronized void initUserScopeDBHelper(String userIdOrName) {
        // Closing first releases the previous user's database; calling again for the same user
        // still reopens a fresh helper.
        if (userScopeDBHelper != null) {
            userScopeDBHelper.close();
        }
        userScopeDBHelper = new DBHelper(context,
                userIdOrName + userScopeDBConfig.getDatabaseNameSuffix(context), userScopeDBConfig);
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

    /**
     * Nulling both fields makes later init calls build fresh helpers rather than reuse closed
     * ones.
     */
    public synchronized void closeDBHelper() {
        if (sharedDBHelper != null) {
            sharedDBHelper.close();
            sharedDBHelper = null;
        }
        if (userScopeDBHelper != null) {
            userScopeDBHelper.close();
            userScopeDBHelper = null;
        }
    }

    public static void execute(BaseAsyncTask<Object, ?, ?> task) {
        AsyncTaskManager.execute(task);
    }

    /** Runs the task's work in one transaction of the helper's database. */
    public static void executeInTransaction(DBHelper dbHelper, DBAsyncTask<Object, ?, ?> task) {
        // The helper is set before execution so runInBackground finds it and wraps the work in a
        // transaction.
        task.setDBHelper(dbHelper);
        AsyncTaskManager.execute(task);
    }
}
