/*
 * Exercises the phone-related receivers and SipService through real broadcasts on a plain
 * Application. Before each state-change broadcast the call state is set on the shadow
 * TelephonyManager, and the receiver reports to a static incoming handler the test installs.
 * SipService is created so that a message posted through MainService turns into a conference
 * broadcast, and boot and shutdown broadcasts are checked through the log. The static fields these
 * tests change are set back after each test, so the next test starts from the defaults.
 */
package com.talletia.softda.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.talletia.softda.MainService;
import com.talletia.softda.SipService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneReceiversTest
{
    /**
     * Copies of the messages the installed handler receives, in arrival order.
     */
    private final List<Message> got = new ArrayList<Message>();

    @After
    public void tearDown()
    {
        // These statics outlive a test; a handler or incoming flag left set would carry this
        // test's state into the next test's broadcasts.
        PhoneStateReceiver.mIncomingHandler = null;
        PhoneStateReceiver.mbIncomingFlag = false;
        SipService.miCallMeFromConf = 0;
    }

    /**
     * Sends through the application so registered receivers get it, then idles the main looper so
     * delivery and any posted messages finish before the next step.
     */
    private void broadcast(Intent intent)
    {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The state-change intents carry no state extra, so the receiver can only learn the state from
     * TelephonyManager, which must therefore be set before each broadcast.
     */
    private void setCallState(int state)
    {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(state);
    }

    @Test
    public void incomingCallIsToldRingingAcceptedAndEnded()
    {
        PhoneStateReceiver.mIncomingHandler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Message.obtain(msg) copies the message, because Android recycles the original
                // once handleMessage returns.
                got.add(Message.obtain(msg));
            }
        };
        setCallState(TelephonyManager.CALL_STATE_RINGING);
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("incoming_number", "10086"));
        setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        setCallState(TelephonyManager.CALL_STATE_IDLE);
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // an idle state without a call coming in tells nothing
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "95555"));

        // Ringing, off-hook, the idle that ends the call and the outgoing call give four messages,
        // 10015 to 10018 in that order. The ringing and ending messages carry the incoming number
        // and the last one carries the dialled number, while the second idle adds nothing.
        assertEquals(4, got.size());
        assertEquals(10015, got.get(0).what);
        assertEquals("10086", got.get(0).obj);
        assertEquals(10016, got.get(1).what);
        assertEquals(10017, got.get(2).what);
        assertEquals("10086", got.get(2).obj);
        assertEquals(10018, got.get(3).what);
        assertEquals("95555", got.get(3).obj);
    }

    @Test
    public void sipServiceForwardsACallThatComesInDuringAConference()
    {
        // The forwarding this test expects depends on this flag being 1; tearDown sets it back to
        // 0.
        SipService.miCallMeFromConf = 1;
        ServiceController<SipService> sip = Robolectric.buildService(SipService.class).create();
        // as the engine posts someone calling in: the caller in obj, the call type in arg1
        Message msg = Message.obtain();
        msg.what = 220102;
        msg.obj = "8001";
        // The service is created before the message is sent and destroyed only after the looper
        // has idled, so it is alive while the message is handled.
        MainService.sendMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
        sip.destroy();

        // Only one broadcast may have been sent, and its ConfUri extra must be the caller taken
        // from obj.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.talletia.ucs.receive.conference", sent.get(0).getAction());
        assertEquals("8001", sent.get(0).getStringExtra("ConfUri"));
    }

    @Test
    public void bootAndShutdownAreRecorded()
    {
        // Clears earlier log lines so the check sees only what these two broadcasts write under
        // the SipServiceManager tag.
        ShadowLog.clear();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        broadcast(new Intent(Intent.ACTION_SHUTDOWN));
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SipServiceManager"))
        {
            log.append(item.msg).append('\n');
        }
        // The joined log is passed as the assertion message, so a failure prints everything that
        // was logged.
        assertTrue(log.toString(), log.toString().contains("phone power on"));
        assertTrue(log.toString(), log.toString().contains("phone shutdown power"));
    }
}
