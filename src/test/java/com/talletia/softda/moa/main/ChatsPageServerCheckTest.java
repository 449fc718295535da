/*
 * Checks the path from a failed server check to the chats page. A server entry is pointed at a
 * local port where nothing listens, and the check is started under the "RecentContactActivity"
 * name. The test then waits until the server-state view on MainActivity becomes visible. The login
 * flag and MainService are reset in finally, so later tests start from the same state even when an
 * assertion fails.
 */
package com.talletia.softda.moa.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.login.CheckServerConnTool;
import com.talletia.softda.login.LoginServerInfoTool;
import com.talletia.softda.login.SimgleServerInfoBean;
import com.talletia.softda.receiver.NetWorkConstant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Collections;

import cn.com.talletia.account.SignedIn;

/** The server check (as the chat list starts it after link losses) reports to the chats page, which shows the state. */
@RunWith(RobolectricTestRunner.class)
public class ChatsPageServerCheckTest
{
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Test
    public void anUnreachableServerIsShownOnTheChatsPage() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        MainService.init(app);
        DatabaseService.init(app);
        NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;
        try
        {
            // Before the check runs, the server-state view is hidden.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View state = activity.findViewById(R.id.tv_server_state);
            assertEquals(View.GONE, state.getVisibility());
            SimgleServerInfoBean server = new SimgleServerInfoBean();
            // Opening a ServerSocket on port 0 gets a free port. The socket is closed at the end
            // of the block, so the port is known but no longer listens, and connecting to it is
            // refused.
            try (ServerSocket closed = new ServerSocket(0))
            {
                server.setDomain("127.0.0.1");
                server.setPort(closed.getLocalPort());
            }
            // The server list is replaced with only this unreachable entry, so the check can only
            // fail.
            LoginServerInfoTool.getInstance().init2(Collections.singletonList(server), 0, 0, 0);

            CheckServerConnTool.getInstance().check2("RecentContactActivity");
            // The check reports from another thread, so the test polls up to 100 times at 100 ms
            // (about 10 s). It runs the main looper on each pass so the posted result reaches the
            // view.
            for (int i = 0; i < 100 && state.getVisibility() != View.VISIBLE; i++)
            {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(View.VISIBLE, state.getVisibility());
        }
        finally
        {
            NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
            // Running init again resets the shared state this test changed.
            MainService.init(app);
        }
    }
}
