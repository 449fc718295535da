/*
 * Tests the Cordova page screen's top bar by driving it the way its plugins do. send builds a
 * Message whose data Bundle carries the values, with the activity as obj, posts it to the class's
 * static handler, and idles the main looper so the message runs at once. open builds the screen
 * and loads a bundled asset page. The tests then check the title, the back and close buttons, and
 * that a menu tap broadcasts, through LocalBroadcastManager, the value of the screen whose menu
 * was tapped.
 */
package cn.com.talletia.android.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.talletia.android.cordova.activity.ZTEWebViewActivity;
import cn.com.talletia.android.cordova.constants.CordovaConstants;
import cn.com.talletia.android.cordova.plugin.model.TopBarActionItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZTEWebViewActivityTest {

    private static void send(ZTEWebViewActivity activity, int what, Bundle bundle) {
        Message msg = new Message();
        msg.setData(bundle);
        msg.what = what;
        // The handler is static and shared by every screen, so obj names the activity the message
        // is meant for.
        msg.obj = activity;
        ZTEWebViewActivity.zteWebViewActivityHandler.sendMessage(msg);
        // Idles right away, so callers can assert on the views as soon as send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setTitle(ZTEWebViewActivity activity, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("topBarTitle", title);
        send(activity, CordovaConstants.TOPBAR_TITLE_CODE, bundle);
    }

    private static void setMenu(ZTEWebViewActivity activity, String value) {
        TopBarActionItem item = new TopBarActionItem();
        // Title and value are set to the same text, so the broadcast value shows which screen's
        // menu it came from.
        item.setmTitle(value);
        item.setItemValue(value);
        ArrayList<TopBarActionItem> menus = new ArrayList<TopBarActionItem>();
        menus.add(item);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("topBarMenus", menus);
        send(activity, CordovaConstants.TOPBAR_MENU_CODE, bundle);
    }

    /** Opens the screen as its hosts do: start it, then load the page into Cordova. */
    private static ZTEWebViewActivity open() {
        ActivityController<ZTEWebViewActivity> controller = Robolectric.buildActivity(ZTEWebViewActivity.class).setup();
        controller.get().loadUrl(PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static final String PAGE = "file:///android_asset/www/index.html";

    @Test
    public void pageScreenShowsTopBarAboveCordovaWebViewAndTakesTitles() {
        ZTEWebViewActivity activity = open();
        // The WebView with id 100 must report PAGE as its last loaded URL, which shows that
        // loadUrl reached Cordova.
        android.webkit.WebView web = activity.findViewById(100);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        TextView title = activity.findViewById(R.id.topBar_title);
        assertNotNull(title);

        setTitle(activity, "Approvals");
        assertEquals("Approvals", title.getText().toString());
        // longer titles are cut to 9 characters
        setTitle(activity, "ABCDEFGHIJK");
        // Example: the 11 letters keep their first 9, ABCDEFGHI, and then gain the three dots.
        assertEquals("ABCDEFGHI...", title.getText().toString());
    }

    @Test
    public void backAsksThePageAndCloseFinishes() {
        ZTEWebViewActivity activity = open();
        final List<String> actions = new ArrayList<String>();
        // Registered before the tap; the left area must broadcast the back action exactly once.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter(CordovaConstants.TOPBAR_BACKBUTTON_ACTION));

        activity.findViewById(R.id.topBar_leftLayout).performClick();
        // LocalBroadcastManager delivers on the main looper, so the looper is idled before the
        // count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, actions.size());

        activity.findViewById(R.id.topBar_closeBtn).performClick();
        // Close finishes the activity directly, so no idle is needed before this check.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuTapSendsTheValueOfThisScreensMenu() {
        // A first screen with the menu value first is opened before the second, so the check below
        // shows that the tap reports the tapped screen's own menu.
        setMenu(open(), "first");
        ZTEWebViewActivity second = open();
        setMenu(second, "second");
        final List<String> values = new ArrayList<String>();
        LocalBroadcastManager.getInstance(second).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                values.add(intent.getStringExtra("topBarMenuItemPosi"));
            }
        }, new IntentFilter(CordovaConstants.TOPBAR_MENU_ITEM_ACTION));

        second.findViewById(R.id.topBar_rightLayout).performClick();
        // The menu list lives in a PopupWindow, which is found through the application shadow's
        // latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.title_list);
        // Clicks row 0 directly on the ListView; a null view and id 0 are enough for the item
        // listener.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, values.size());
        assertEquals("second", values.get(0));
    }
}
