/*
 * Covers PushManager's registration store and message checks on a fresh singleton per test.
 * Settings must come from the XML config. Registering another user for the same app and package
 * must replace the entry, and an empty user id must be refused. checkPushMessage must give the
 * expected result codes for known and unknown users and apps. unregister must require the
 * registered user as well as app and package. It also checks that PushSDK reports false when
 * sending while no service is bound.
 */
package cn.com.talletia.android.pushclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.com.talletia.android.pushclient.model.CheckPushMessageResult;
import cn.com.talletia.android.pushclient.model.MessageHeader;
import cn.com.talletia.android.pushclient.model.PushAppReg;
import cn.com.talletia.android.pushclient.model.PushMessage;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushManagerTest {

    private Application app;
    private PushManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PushTestSupport.resetPushManager();
        manager = PushManager.getInstance(app);
    }

    /**
     * Builds a message with only the two header fields checkPushMessage is tested on: the user id
     * and the sending app id.
     */
    private static PushMessage message(String uid, String appId) {
        MessageHeader header = new MessageHeader();
        header.setUID(uid);
        header.setFMAID(appId);
        PushMessage m = new PushMessage();
        m.setMsgHeader(header);
        return m;
    }

    @Test
    public void pushSdkSendWhileUnboundTellsTheCallerItWasNotSent() {
        // Nothing is bound in this test, so sendMessage answers false instead of sending.
        assertFalse(PushSDK.getInstance(app).sendMessage("A00154", "key", "10001", message("10001", "A00154")));
    }

    @Test
    public void configComesFromTheSettingsXml() {
        assertEquals("ws://127.0.0.1:18081/push", manager.getPushServerUrl());
        // The file name joins the app id, the environment category and push.cfg with underscores.
        assertEquals("A00154_cn.com.talletia.emm.push.env.PROD_push.cfg", manager.getRegConfigFileName());
    }

    @Test
    public void registeringAnotherUserForAPackageReplacesTheOldOne() {
        assertTrue(manager.register("10001", "A00154", app.getPackageName()));
        assertTrue(manager.register("10002", "A00154", app.getPackageName()));
        List<PushAppReg> regs = manager.readAppRegData();
        assertEquals(1, regs.size());
        assertEquals("10002", regs.get(0).getUserId());
        // An empty user id is refused, so register returns false and the stored entry stays.
        assertFalse(manager.register("", "A00154", app.getPackageName()));
    }

    @Test
    public void checkPushMessageCodes() {
        // nothing registered yet
        assertEquals("0002", manager.checkPushMessage(message("10001", "A00154")).getRC());
        manager.register("10001", "A00154", app.getPackageName());
        manager.register("10001", "B00001", "com.example.notinstalled");

        // With registrations present, a message without a user id still gets 0002.
        assertEquals("0002", manager.checkPushMessage(message(null, "A00154")).getRC());
        // A user with no registration gets the same 0002.
        assertEquals("0002", manager.checkPushMessage(message("10009", "A00154")).getRC());
        // B00001 is registered for user 10001 under a package other than this app's, and gets 0001
        // instead.
        assertEquals("0001", manager.checkPushMessage(message("10001", "B00001")).getRC());
        CheckPushMessageResult ok = manager.checkPushMessage(message("10001", "A00154"));
        assertTrue(ok.isCheckSuccess());
        assertEquals(app.getPackageName(), ok.getTargetApp().getPackageName());
    }

    @Test
    public void unregisterRemovesTheAppOfEveryUserButNeedsAnExactMatch() {
        manager.register("10001", "A00154", app.getPackageName());
        // Returns true even though user 10002 has no entry, and nothing is removed. The next call,
        // with the registered user, clears the entry.
        assertTrue(manager.unregister("10002", "A00154", app.getPackageName()));
        assertEquals(1, manager.readAppRegData().size());
        assertTrue(manager.unregister("10001", "A00154", app.getPackageName()));
        assertTrue(manager.readAppRegData().isEmpty());
    }
}
