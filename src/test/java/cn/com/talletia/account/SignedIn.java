package cn.com.talletia.account;

import android.content.Context;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.app.ztesso.LoginReason;

/**
 * Test rule for tests that open screens: the app (ICenterAppDelegate) sends every screen opened with
 * no signed-in user back to the start screen. Signs in as 10001 through the app's sign-in on the
 * stand-in account server before the test, and signs out after it.
 * Use: {@code @Rule public final SignedIn signedIn = new SignedIn();}
 */
public final class SignedIn extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        SignInServer.use();
        Context app = RuntimeEnvironment.getApplication();
        AccountApiUtils.getServer().liveAccountStatus().observeForever(s -> { });
        AccountApiUtils.getServer().login(app, "10001", "Passw0rd!");
        SignInServer.idleUntil(() -> status() instanceof LoginStatus.Success || status() instanceof LoginStatus.Failed);
        if (!(status() instanceof LoginStatus.Success)) throw new AssertionError("sign-in: " + status());
    }

    @Override
    protected void after() {
        AccountApiUtils.logout(RuntimeEnvironment.getApplication(), LoginReason.NORMAL);
    }

    private static LoginStatus status() {
        AccountStatus s = AccountRepository.INSTANCE.getAccountStatus().getValue();
        return s == null ? null : s.getStatus();
    }
}
