package cn.com.talletia.android.common.asynctask;

import android.os.AsyncTask;

/**
 * Starts tasks on the shared pool, so several run at once.
 */
public final class AsyncTaskManager
{
    private AsyncTaskManager()
    {
    }

    @SuppressWarnings("unchecked")
    public static <P> void execute(BaseAsyncTask<P, ?, ?> task, P... params)
    {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
