package cn.com.talletia.android.common.asynctask;

/**
 * What a {@link BaseAsyncTask}'s background work hands to the main thread.
 */
public class BaseAsyncTaskResult<T>
{
    private T result;

    private Throwable error;

    public T getResult()
    {
        return result;
    }

    public void setResult(T result)
    {
        this.result = result;
    }

    /**
     * The exception the background work ended with, or null when it ended normally.
     */
    public Throwable getError()
    {
        return error;
    }

    public void setError(Throwable error)
    {
        this.error = error;
    }

    public boolean isSuccess()
    {
        return error == null;
    }
}
