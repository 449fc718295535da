package cn.com.talletia.android.common.asynctask;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import cn.com.talletia.android.common.log.Log;

/**
 * A task whose work runs in doInBackgroundInner off the main thread. When it returns, the main
 * thread gets onPostExecuteSuccess with its result; when it throws (or returns null),
 * onPostExecuteFailure. With the dialog flag set and an Activity as context, a progress dialog
 * shows while the task runs.
 */
public abstract class BaseAsyncTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, BaseAsyncTaskResult<Result>>
{
    private static final String TAG = BaseAsyncTask.class.getSimpleName();

    protected final Context context;

    protected final boolean showDialogFlag;

    protected Dialog progressDialog;

    public BaseAsyncTask(Context context)
    {
        this(context, false);
    }

    public BaseAsyncTask(Context context, boolean showDialogFlag)
    {
        this.context = context;
        this.showDialogFlag = showDialogFlag;
    }

    public Context getContext()
    {
        return context;
    }

    protected abstract BaseAsyncTaskResult<Result> doInBackgroundInner(Params... params) throws Exception;

    /**
     * Runs doInBackgroundInner; a subclass may wrap the call (in a transaction, for example).
     */
    protected BaseAsyncTaskResult<Result> runInBackground(Params... params) throws Exception
    {
        return doInBackgroundInner(params);
    }

    @Override
    protected void onPreExecute()
    {
        openDialog(null, null);
    }

    /** Shows the waiting dialog, when the task was asked for one and runs in a live activity. */
    public void openDialog(String strTitle, String strMessage)
    {
        if (showDialogFlag && context instanceof Activity && !((Activity) context).isFinishing())
        {
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setTitle(strTitle);
            dialog.setMessage(strMessage);
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
            progressDialog = dialog;
        }
    }

    @Override
    @SafeVarargs
    protected final BaseAsyncTaskResult<Result> doInBackground(Params... params)
    {
        try
        {
            return runInBackground(params);
        }
        catch (Exception e)
        {
            Log.w(TAG, "doInBackground error", e);
            BaseAsyncTaskResult<Result> failed = new BaseAsyncTaskResult<Result>();
            failed.setError(e);
            return failed;
        }
    }

    @Override
    protected void onPostExecute(BaseAsyncTaskResult<Result> result)
    {
        closeDialog();
        if (result != null && result.isSuccess())
        {
            onPostExecuteSuccess(result);
        }
        else
        {
            onPostExecuteFailure();
        }
    }

    @Override
    protected void onCancelled()
    {
        closeDialog();
    }

    public void closeDialog()
    {
        if (progressDialog != null)
        {
            try
            {
                progressDialog.dismiss();
            }
            catch (RuntimeException e)
            {
                Log.w(TAG, "dismiss progress dialog error", e);
            }
            progressDialog = null;
        }
    }

    protected void onPostExecuteSuccess(BaseAsyncTaskResult<Result> result)
    {
    }

    protected void onPostExecuteFailure()
    {
        Log.w(TAG, "task failed: " + getClass().getName());
    }
}
