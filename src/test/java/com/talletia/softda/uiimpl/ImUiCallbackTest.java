/*
 * Calls ImUiCallbackInterfaceImpl's IM event callbacks directly and watches two outputs: the
 * shared MainService.imStrangeUserMap cache and the messages sent to handlers registered by name.
 * Handler registration and the cache are static, so tearDown removes the test's handler and clears
 * the map, keeping later tests unaffected. getFileTypeByUrl is checked on its own as a lookup from
 * a file name to a MIME type.
 */
package com.talletia.softda.uiimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talletia.softda.MainService;
import com.talletia.softda.ocx.FireIMSGotUserInfoPara;
import com.talletia.softda.ocx.FireIMSPsEventPara;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImUiCallbackTest
{
    /**
     * Copies of the messages the test handler received, in delivery order.
     */
    private final List<Message> got = new ArrayList<Message>();

    @After
    public void tearDown()
    {
        // Registrations outlive the test instance; a leftover "Screen" handler would receive the
        // next test's messages.
        ImUiCallbackInterfaceImpl.unregisterHandler("Screen");
        MainService.imStrangeUserMap.clear();
    }

    @Test
    public void imEventsUpdateTheUserCacheAndReachTheScreens()
    {
        // a signature screen or chats page an earlier test left open would take the answers too
        ImUiCallbackInterfaceImpl.unregisterHandler("SysPersonalSignatureActivity");
        ImUiCallbackInterfaceImpl.unregisterHandler("WeChatFragment");
        ImUiCallbackInterfaceImpl.registerHandler("Screen", new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                // The looper recycles the original after handleMessage returns, so a copy keeps
                // what, arg1 and obj readable for the assertions.
                got.add(Message.obtain(msg));
            }
        });
        ImUiCallbackInterfaceImpl iuci = new ImUiCallbackInterfaceImpl();
        FireIMSGotUserInfoPara info = new FireIMSGotUserInfoPara();
        info.cName = "Li Si";
        info.cRealName = "李四";
        // Stores the real name on the cache entry for sip:2@x.
        iuci.onGotOneListInfo("sip:2@x", info, ImUiCallbackInterfaceImpl.RESULT_OK);
        FireIMSPsEventPara presence = new FireIMSPsEventPara();
        presence.cURI = "sip:2@x";
        presence.cNote = "Busy";
        // The presence note lands on the same cache entry and becomes its status.
        iuci.onPsEvent(presence);
        // A 200 result and then a 500 result; the assertions expect codes 9990 and then 9991 at
        // positions 3 and 4.
        iuci.onSetUserInfoResult(200);
        iuci.onSetUserInfoResult(500);
        iuci.onSubResult(1, "sip:3@x", 200);
        // Callbacks post to the main looper, so nothing reaches the handler until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("李四", MainService.imStrangeUserMap.get("sip:2@x").realName);
        assertEquals("Busy", MainService.imStrangeUserMap.get("sip:2@x").status);
        // Six messages in all; the one at position 2 is not checked.
        assertEquals(6, got.size());
        // the contact's call ability reaches the screens before its info
        assertEquals(ImUiCallbackInterfaceImpl.MSG_EVENT_VOIP_RIGHT_NOTICE, got.get(0).what);
        assertEquals(ImUiCallbackInterfaceImpl.MSG_GOT_ONE_LIST_INFO, got.get(1).what);
        assertEquals(9990, got.get(3).what);
        assertEquals(9991, got.get(4).what);
        assertEquals(ImUiCallbackInterfaceImpl.MSG_SUB_RESULT, got.get(5).what);
        assertEquals(1, got.get(5).arg1);
        // For a subscription result, obj is an Object[] whose second element is the subscribed
        // URI.
        assertEquals("sip:3@x", ((Object[]) got.get(5).obj)[1]);
    }

    @Test
    public void fileTypesComeFromTheName()
    {
        // The query string is ignored, and the type comes from the ".jpg" extension.
        assertEquals("image/jpeg", ImUiCallbackInterfaceImpl.getFileTypeByUrl("http://h/f/a.jpg?t=1"));
        assertTrue(ImUiCallbackInterfaceImpl.getFileTypeByUrl("http://h/f/a.amr").startsWith("audio"));
        // A null URL yields an empty string rather than null.
        assertEquals("", ImUiCallbackInterfaceImpl.getFileTypeByUrl(null));
    }
}
