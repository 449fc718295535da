package cn.com.talletia.account;

import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import cn.com.talletia.android.util.MmkvUtils;
import cn.com.talletia.app.ztesso.http.SSORetrofitFactory;
import cn.com.talletia.app.ztesso.manager.SSODataSource;
import standin.accountserver.AccountServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in stand-in server for the account tests, and the setting that points the app at it.
 */
public final class SignInServer {
    private static AccountServer server;

    /** Starts the stand-in (once) and points the app's SSO client at it. */
    public static AccountServer use() throws IOException {
        if (server == null) {
            server = AccountServer.start(0, new File(AccountServer.DEFAULT_ACCOUNTS));
        }
        MmkvUtils.INSTANCE.init(RuntimeEnvironment.getApplication());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "robolectric-device");
        SSODataSource.INSTANCE.saveNetCheckServer(server.baseUrl());
        SSORetrofitFactory.Companion.clear();
        return server;
    }

    /** Runs the main looper until [done] holds (requests run on other threads), at most 10 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
