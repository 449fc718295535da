package com.talletia.softda.activity;

import com.talletia.softda.UCSClientApplication;
import com.talletia.softda.http.ApiClient;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UCSException;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.io.InputStream;

/**
 * Fetches the softda.ini configuration over HTTP and stores it in the app directory.
 */
public class SoftDAConfigHttp {
    private static final String TAG = "SoftDAConfigHttp";

    /**
     * Downloads softda.ini from the given url into the app directory.
     *
     * @param appContext
     * @param strUrl    softDA url
     * @return true if no file was written
     * @throws UCSException
     */
    public static boolean downloadSoftDAFile(UCSClientApplication appContext, String strUrl) throws UCSException
    {
        UcsLog.d(TAG, "[downloadSoftDAFile] strUrl=" + strUrl);

        try {
            InputStream inputStream = ApiClient.httpGet(appContext, strUrl);
            File file = FileUtil.write2SDFromInput(SystemUtil.APP_DIR, "softda.ini", inputStream);

            return (file == null) ? true : false;
        } catch (Exception e){
            // A UCSException passes through unchanged and any other exception is wrapped as a
            // network error. Callers only ever see UCSException.
            if(e instanceof UCSException)
                throw (UCSException) e;
            else
                throw UCSException.fromException(e);
        }
    }
}
