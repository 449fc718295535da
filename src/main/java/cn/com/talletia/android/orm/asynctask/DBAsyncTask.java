/*
 * Extends the common async task so that its background step can run inside an ORMLite transaction
 * on the worker thread.
 */
package cn.com.talletia.android.orm.asynctask;

import android.content.Context;

import cn.com.talletia.android.common.asynctask.BaseAsyncTask;
import cn.com.talletia.android.common.asynctask.BaseAsyncTaskResult;
import cn.com.talletia.android.orm.helper.DBHelper;

import com.j256.ormlite.misc.TransactionManager;

import java.util.concurrent.Callable;

/**
 * A background database task. Given a DBHelper, its work runs in one transaction of that
 * database: an exception rolls back every change it made.
 */
public abstract class DBAsyncTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result>
{
    private DBHelper dbHelper;

    public DBAsyncTask(Context context)
    {
        super(context);
    }

    public DBAsyncTask(Context context, boolean showDialogFlag)
    {
        super(context, showDialogFlag);
    }

    /**
     * Without this call the task runs like a plain BaseAsyncTask; DBManager.executeInTransaction
     * sets it before execution.
     */
    public void setDBHelper(DBHelper dbHelper)
    {
        this.dbHelper = dbHelper;
    }

    @Override
    protected BaseAsyncTaskResult<Result> runInBackground(final Params... params) throws Exception
    {
        if (dbHelper == null)
        {
            return doInBackgroundInner(params);
        }
        // callInTransaction commits when the callable returns and rolls back when it throws, then
        // rethrows; so a normal return means every write of the work was committed.
        return TransactionManager.callInTransaction(dbHelper.getConnectionSource(),
                new Callable<BaseAsyncTaskResult<Result>>()
                {
                    @Override
                    public BaseAsyncTaskResult<Result> call() throws Exception
                    {
                        // params is final so this anonymous callable can read it.
                        return doInBackgroundInner(params);
                    }
                });
    }
}
