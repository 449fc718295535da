/*
 * Looks up the signed-in user's mail account with one HTTP GET, keeps it as the current account
 * and reports an enumAccountInit result. init hands initAccount to ThreadUtil and posts the result
 * back through a main-looper Handler; initAccount itself blocks and can be called from within the
 * package. destroy undoes a setup: it drops the account's module managers, servers and init marks
 * before clearing the current account.
 */
package cn.com.talletia.lib.zm.module.account.init;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.base.module.config.ModuleInitConfig;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.commonutils.enums.enumAccountInit;
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.UserBaseInfo;
import cn.com.talletia.lib.zm.module.account.init.ifs.IAccountInitCallBack;

/**
 * Sets up the mail account of the signed-in user: asks the mail server (ZMAppConfigUtil.serverUrl
 * + "zmail/account") for the account of the user number with the user's sign-in token, and makes
 * it the current account. Runs off the main thread; the callback comes on the main thread.
 */
public class AccountInitManager {

    static final String TAG = "AccountInit";

    public void init(final String userNo, final String token, final IAccountInitCallBack callBack) {
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                final enumAccountInit result = initAccount(userNo, token);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.callback(result);
                    }
                });
            }
        });
    }

    enumAccountInit initAccount(String userNo, String token) {
        // A missing or empty user number or token returns Null before any request is made.
        if (userNo == null || userNo.isEmpty() || token == null || token.isEmpty()) {
            return enumAccountInit.Null;
        }
        // Uri.Builder percent-encodes userNo, so "A 1" is sent as userNo=A%201; serverUrl must end
        // with a slash, since "zmail/account" is appended to it directly.
        String url = Uri.parse(ZMAppConfigUtil.serverUrl + "zmail/account").buildUpon()
                .appendQueryParameter("userNo", userNo).build().toString();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("X-Auth-Value", token);
            int status = conn.getResponseCode();
            // From status 400 up the error body is read, so a server error still yields its code;
            // a null stream becomes "{}" and so ends as Null.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            JSONObject answer = new JSONObject(read(in));
            conn.disconnect();
            String code = answer.optString("code");
            if (!"0".equals(code)) {
                LogTools.w(TAG, "init(%s): %s", userNo, code);
                // A failing code that equals a constant name, such as "ComTokenTimeOut", is
                // returned as that constant; any other code gives Null.
                for (enumAccountInit value : enumAccountInit.values()) {
                    if (value.name().equals(code)) {
                        return value;
                    }
                }
                return enumAccountInit.Null;
            }
            JSONObject data = answer.getJSONObject("data");
            // The reply must be for the user asked for; asking for "A1" and getting "B2" gives
            // Different and leaves the current account as it was.
            if (!userNo.equals(data.optString("userNo"))) {
                return enumAccountInit.Different;
            }
            // A reply without "email" throws JSONException here and ends as NetError.
            EMailAccountInfo account = new EMailAccountInfo(data.getString("email"));
            account.setUserInfo(new UserBaseInfo(userNo, data.optString("name"), account.getEMail()));
            ZMailCurAccountManager.getIns().setAccount(account);
            return enumAccountInit.Success;
        } catch (IOException | JSONException e) {
            LogTools.w(TAG, "init(%s): %s", userNo, e);
            return enumAccountInit.NetError;
        }
    }

    /** Drops the current account and the managers and servers registered for it. */
    public void destroy() {
        EMailAccountInfo account = ZMailCurAccountManager.getIns().getAccount();
        if (account != null) {
            // The account's registrations go first and its init marks after, so the account's next
            // look-up runs initAccountModule again.
            ModuleManager.removeCacheFromAccount(account);
            ModuleServer.clearByEmailAccount(account);
            ModuleInitConfig.removeAccount(account);
        }
        ZMailCurAccountManager.getIns().setAccount(null);
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "{}";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
