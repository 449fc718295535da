/*
 * Starts a local BaseServer for the class and points AppConfigDataRemoteSource at it. The tests
 * then check that AppConfigRepository loads the app configuration for a signed-in user, answers
 * module availability and config lookups from it, and clears the memory copy and the device copy
 * in two steps. Without sign-in, the load fails with ServiceApiFailureError and no module is
 * available. signIn and load each wait through SignInServer.idleUntil until their asynchronous
 * result has arrived.
 */
package cn.com.talletia.app.repository;

import android.content.Context;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.AccountStatus;
import cn.com.talletia.account.LoginStatus;
import cn.com.talletia.account.SignInServer;
import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.app.AppConfig;
import cn.com.talletia.app.datasource.AppConfigDataRemoteSource;
import cn.com.talletia.framework.data.exception.ServiceApiFailureError;
import standin.baseserver.BaseServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The signed-in user's app configuration, loaded from the stand-in server, kept, and read by module. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigRepositoryTest {
    /**
     * Shared by all tests in the class; started before the first and stopped after the last.
     */
    private static BaseServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system choose a free port, and baseUrl then gives the address that was
        // actually bound.
        server = BaseServer.start(0);
        AppConfigDataRemoteSource.Companion.setHost(server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void signIn() throws Exception {
        SignInServer.use();
        Context app = RuntimeEnvironment.getApplication();
        // observeForever makes the account-status LiveData active for the rest of the run; the
        // callback itself does nothing.
        AccountApiUtils.getServer().liveAccountStatus().observeForever(s -> { });
        AccountApiUtils.getServer().login(app, "10001", "Passw0rd!");
        // Login is asynchronous, so this waits until the account status holds LoginStatus.Success.
        SignInServer.idleUntil(() -> {
            AccountStatus s = AccountRepository.INSTANCE.getAccountStatus().getValue();
            return s != null && s.getStatus() instanceof LoginStatus.Success;
        });
    }

    /** Loads from the server; the config, or the error. */
    private static Object load() throws InterruptedException {
        // Holds whichever callback fires: the config from success or the Throwable from error,
        // both stored through the same method reference.
        AtomicReference<Object> result = new AtomicReference<>();
        AppConfigRepository.INSTANCE.loadAppConfig(false).subscribe(result::set, result::set);
        // Waits until either callback has set a value.
        SignInServer.idleUntil(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void aSignedInUsersModulesComeFromTheServerAndAreKept() throws Exception {
        signIn();
        AppConfig config = (AppConfig) load();
        assertEquals("cfg-2024.1", config.basicInfo.id);
        AppConfigRepository repo = AppConfigRepository.INSTANCE;
        assertTrue(repo.isModuleAvailable("workbench"));
        // Shown only with isShow 1; unknown and empty codes are unavailable.
        assertFalse(repo.isModuleAvailable("faceLogin"));
        assertFalse(repo.isModuleAvailable("unknown"));
        assertFalse(repo.isModuleAvailable(""));
        // Lookup is by module code: the calendar entry names workbench as its parent, and an empty
        // code gives null.
        assertEquals("workbench", repo.getModuleConfig("calendar").parentCode);
        assertNull(repo.getModuleConfig(""));
        assertEquals("cfg-2024.1", repo.getBaseConfig(false).id);

        // Dropped from memory, the configuration is still on the device until the cache goes too.
        repo.cleanAppConfig(false);
        // With the memory copy cleared, availability reads false even though the device copy
        // remains.
        assertFalse(repo.isModuleAvailable("workbench"));
        // getAppConfig(true) returns the kept copy, and availability is answered from it again
        // afterwards.
        assertNotNull(repo.getAppConfig(true));
        assertTrue(repo.isModuleAvailable("workbench"));
        // cleanAppConfig(true) also removes the device copy, so the next read through
        // getAppConfig(true) gives null.
        repo.cleanAppConfig(true);
        assertNull(repo.getAppConfig(true));
    }

    @Test
    public void withoutAUserTheServerRefusesTheConfiguration() throws Exception {
        Object result = load();
        assertTrue(result instanceof ServiceApiFailureError);
        assertFalse(AppConfigRepository.INSTANCE.isModuleAvailable("workbench"));
    }
}
