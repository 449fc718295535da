package cn.com.talletia.ztetask;

import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.android.util.MmkvUtils;
import cn.com.talletia.app.ztesso.http.SSORetrofitFactory;
import cn.com.talletia.app.ztesso.manager.SSODataSource;
import standin.accountserver.AccountServer;
import standin.taskserver.TaskServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The task stand-in server for the task tests (fresh data on the port the app's setting names),
 * and user 10001 signed in through the sign-in stand-in, as the app does.
 */
public final class TaskTestSupport {
    private static TaskServer server;
    private static AccountServer signIn;

    public static void start() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = TaskServer.start(TaskServer.DEFAULT_PORT, new File(TaskServer.DEFAULT_SEED));
        if (signIn == null) {
            signIn = AccountServer.start(0, new File(AccountServer.DEFAULT_ACCOUNTS));
        }
        MmkvUtils.INSTANCE.init(RuntimeEnvironment.getApplication());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "robolectric-device");
        SSODataSource.INSTANCE.saveNetCheckServer(signIn.baseUrl());
        SSORetrofitFactory.Companion.clear();
        if (!"10001".equals(AccountApiUtils.getCurrUserNo(false))) {
            AccountRepository.INSTANCE.login(RuntimeEnvironment.getApplication(), "10001", "Passw0rd!");
            idleUntil(() -> "10001".equals(AccountApiUtils.getCurrUserNo(false)));
        }
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until [done] holds (requests run on other threads), at most 10 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
