package cn.com.talletia.ztetask;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.com.talletia.account.Account;
import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.android.util.MmkvUtils;
import cn.com.talletia.app.ztesso.LoginReason;
import cn.com.talletia.app.ztesso.http.SSORetrofitFactory;
import cn.com.talletia.app.ztesso.manager.SSODataSource;
import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.proxy.TaskDetailNewSrv;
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
            // the account state is worked out while someone watches it, as the sign-in screen does
            AccountRepository.INSTANCE.getAccountStatus().observeForever(status -> { });
            AccountRepository.INSTANCE.login(RuntimeEnvironment.getApplication(), "10001", "Passw0rd!");
            idleUntil(() -> "10001".equals(AccountApiUtils.getCurrUserNo(false))
                    || SSODataSource.INSTANCE.getSSOToken(RuntimeEnvironment.getApplication()) != null);
            idleUntil(() -> false, 300);
        }
        if (!"10001".equals(AccountApiUtils.getCurrUserNo(false))
                && SSODataSource.INSTANCE.getSSOToken(RuntimeEnvironment.getApplication()) != null) {
            // The sign-in server has accepted 10001 and its token is stored, but the answer did not
            // reach the account state (it goes through the security service): set it as the
            // sign-in does.
            AccountRepository.INSTANCE.getCurrentUserId().setValue("10001");
            AccountRepository.INSTANCE.getCurrentAccount().setValue(
                    new Account("10001", "张三", "Zhang San", "张三", "研发部", "R&D"));
        }
    }

    /** A task as the server holds it now, read the way the detail screen reads it. */
    public static TaskDetailInfo detail(int id) {
        return new TaskDetailNewSrv().getTaskDetail(id).blockingGet();
    }

    /** The row view at [position], after laying the list out at a phone's size. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Stops the task server and signs the user out again, as other tests expect nobody in. */
    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
        AccountApiUtils.logout(RuntimeEnvironment.getApplication(), LoginReason.NORMAL);
        AccountRepository.INSTANCE.getCurrentUserId().setValue("");
        AccountRepository.INSTANCE.getCurrentAccount().setValue(null);
    }

    /** Runs the main looper until [done] holds (requests run on other threads), at most 10 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        idleUntil(done, 10_000);
    }

    static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // the clock moves on too, so the screens' delayed searches run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
