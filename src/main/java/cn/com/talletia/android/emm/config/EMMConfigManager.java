package cn.com.talletia.android.emm.config;

import android.content.Context;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.emm.config.http.EMMConfigHttpResponse;
import cn.com.talletia.android.emm.config.http.EMMConfigHttpResponseHandler;
import cn.com.talletia.android.emm.config.vo.EMMConfigData;
import cn.com.talletia.android.http.HttpManager;
import cn.com.talletia.android.http.model.BaseHttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Fetches the EMM server's settings and keeps the last answer per server in a file.
 */
public class EMMConfigManager {

    private static final String TAG = EMMConfigManager.class.getSimpleName();

    private final Context context;

    public EMMConfigManager(Context context) {
        this.context = context.getApplicationContext();
    }

    private File configFile(String ip, String port) {
        return new File(context.getFilesDir(), "emmconfig_" + ip + "_" + port + ".json");
    }

    public void downloadConfig(String token, boolean serverHttpsFlag, final String ip, final String port,
            final EMMConfigHttpResponseHandler responseHandler) {
        EMMConfigHttpRequest request = new EMMConfigHttpRequest(serverHttpsFlag, ip, port);
        request.Token = token;
        HttpManager.post(context, request, new EMMConfigHttpResponseHandler<EMMConfigHttpResponse>(false) {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccessTrans(EMMConfigHttpResponse response) {
                saveEMMConfigDataToFile(ip, port, response.getConfig());
                responseHandler.onSuccessTrans(response);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFailureTrans(EMMConfigHttpResponse response) {
                responseHandler.onFailureTrans(response);
            }

            @Override
            public void onFinish() {
                responseHandler.onFinish();
            }
        });
    }

    void saveEMMConfigDataToFile(String ip, String port, EMMConfigData data) {
        if (data == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(configFile(ip, port));
            out.write(JsonUtil.toJson(data).getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            Log.w(TAG, "save EMM config error", e);
        }
    }

    /** The settings last fetched from that server, or null. */
    public EMMConfigData readEMMConfigDataFromFile(String ip, String port) {
        File file = configFile(ip, port);
        if (!file.isFile()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            in.close();
            return JsonUtil.fromJson(new String(bytes, "UTF-8"), EMMConfigData.class);
        } catch (Exception e) {
            Log.w(TAG, "read EMM config error", e);
            return null;
        }
    }

    static class EMMConfigHttpRequest extends BaseHttpRequest {

        private static final long serialVersionUID = 1L;

        String CommandName = "GetEMMConfig";

        String Token;

        EMMConfigHttpRequest(boolean serverHttpsFlag, String ip, String port) {
            super(serverHttpsFlag, ip, port);
            webServicePath = "emm/appExchange";
            webServiceMethod = "service.jssm";
        }
    }
}
