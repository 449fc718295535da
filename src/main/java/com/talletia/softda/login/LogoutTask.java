/*
 * Logs out from the server on an AsyncTask background thread by calling
 * UcsLoginUiInterface.logoutServer. The other lifecycle hooks add no work of their own.
 */
package com.talletia.softda.login;

import android.os.AsyncTask;

import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.util.UcsLog;

public class LogoutTask extends AsyncTask<String, Integer, Integer>
{
    private static final String TAG = "LogoutTask";


    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... params)
    {
        return logoutServer();
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        super.onPostExecute(result);
    }

    /**
     * 登出服务器
     *
     */
    private int logoutServer()
    {
        UcsLog.d(TAG, "[logoutServer]");
        // The logout call returns nothing that is checked, so doInBackground reports 0 in every
        // case.
        UcsLoginUiInterface.logoutServer();

        return 0;
    }
}
