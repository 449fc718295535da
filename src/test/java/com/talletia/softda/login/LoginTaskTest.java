/*
 * Drives the automatic IM sign-in and records what the login layer posts to a handler registered
 * as Screen. Setup initialises the main and database services and marks the user as not signed in.
 * Each test stores a user, runs LoginTask and waits for a success or failure message. Teardown
 * signs out only after a successful sign-in, unregisters both handlers, clears the login timer,
 * resets the flag and user and closes the database, so no state reaches the next test.
 */
package com.talletia.softda.login;

import static com.talletia.softda.EngineWait.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talletia.softda.EngineWait;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;
import com.talletia.softda.util.UcsUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The automatic IM sign-in (LoginTask) through the IM engine (the stand-in of stubs/im-engine). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginTaskTest
{
    /**
     * Copy-on-write because the waiting loop scans the list while the main-looper handler adds to
     * it.
     */
    private final List<Message> screen = new CopyOnWriteArrayList<Message>();

    private final Handler screenHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The looper recycles a message once it has been handled, so a copy is kept instead of
            // the original.
            screen.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp()
    {
        Application app = RuntimeEnvironment.getApplication();
        MainService.init(app);
        DatabaseService.init(app);
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        UCSLoginCallbackInterfaceImpl.addHandler("Screen", screenHandler);
    }

    @After
    public void tearDown()
    {
        if (NetWorkConstant.loginFlag == NetWorkConstant.HAS_LOGIN)
        {
            EngineWait.signOut();
        }
        UCSLoginCallbackInterfaceImpl.removeHandler("Screen");
        // Also removes the handler registered under LoginTask, which these tests never add
        // themselves.
        UCSLoginCallbackInterfaceImpl.removeHandler("LoginTask");
        UcsLoginUiInterface.getUcsLoginCallbackInterface().cleanLoginTimer();
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        MainService.setUcsUser(null);
        DatabaseService.close();
    }

    private static void savedUser(String account, String password)
    {
        UcsUser user = new UcsUser();
        user.account = account;
        user.password = password;
        user.deviceId = null;
        MainService.setUcsUser(user);
    }

    private boolean has(int what)
    {
        for (Message m : screen)
        {
            if (m.what == what)
            {
                return true;
            }
        }
        return false;
    }

    @Test
    public void savedUserSignsInThroughTheEngine()
    {
        savedUser("10001", "Passw0rd!");

        new LoginTask(RuntimeEnvironment.getApplication()).execute();
        // Message 1 is the success message, and the engine's answer then fills the user info
        // checked below.
        waitFor(() -> has(1));

        assertEquals(NetWorkConstant.HAS_LOGIN, NetWorkConstant.loginFlag);
        assertTrue(MainService.hasLoggedIn);
        assertEquals("sip:10001@softda.local", MainService.userInfo.cURI);
        assertEquals("张三", MainService.userInfo.cName);
        assertEquals("研发部", MainService.userInfo.cDepartmentName);
        assertEquals("0", MainService.getUcsUser().appLogout);
    }

    @Test
    public void wrongPasswordIsRefusedAndShown()
    {
        savedUser("10002", "wrong");

        new LoginTask(RuntimeEnvironment.getApplication()).execute();
        waitFor(() -> has(-1));

        // The failure is read from the last message recorded, and its arg1 must be 3.
        Message failure = screen.get(screen.size() - 1);
        assertEquals(-1, failure.what);
        assertEquals(3, failure.arg1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pwd_error), ShadowToast.getTextOfLatestToast());
        // After a refusal the flag stays IN_LOGIN rather than going back to NOT_LOGIN.
        assertEquals(NetWorkConstant.IN_LOGIN, NetWorkConstant.loginFlag);
    }
}
