/*
 * Checks MainActivity's tabs, header, settings entries, + menu, logout and contacts tip through
 * its real views. open() signs the IM state in, builds the activity and runs the pending
 * main-looper work. close() destroys the activity and resets the flag. lastStarted drains the
 * record of started activities and is also called just to discard earlier starts before a click,
 * so each check sees only what that click opened. texts flattens a view's texts into one string to
 * compare a whole tab at once.
 */
package com.talletia.softda.moa.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.softda.EngineWait;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.moa.HelpAndFeedbackActivity;
import com.talletia.softda.moa.LoginActivity;
import com.talletia.softda.moa.SysPersonalInfoActivity;
import com.talletia.softda.moa.SysSettingGeneralActivity;
import com.talletia.softda.moa.SysSettingSafeActivity;
import com.talletia.softda.moa.qrcode.CaptureActivity;
import com.talletia.softda.moa.main.view.TabView;
import com.talletia.softda.receiver.NetWorkConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.talletia.account.SignedIn;

/** The moa home screen: its four tabs and header, a tab switch, the settings tab's entries, the + menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    private ActivityController<MainActivity> home;
    private MainActivity activity;

    @Before
    public void open() {
        MainService.init(RuntimeEnvironment.getApplication());
        DatabaseService.init(RuntimeEnvironment.getApplication());
        NetWorkConstant.loginFlag = NetWorkConstant.HAS_LOGIN;
        home = Robolectric.buildActivity(MainActivity.class).setup();
        activity = home.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        home.pause().stop().destroy();
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
    }

    /** The screen the activity opened last since the previous call (screens opened earlier are skipped). */
    private String lastStarted() {
        Intent next;
        String last = null;
        // The loop drains every recorded start and returns the class name of the last one, or null
        // if there was none.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            last = next.getComponent().getClassName();
        }
        return last;
    }

    private TextView header() {
        return activity.findViewById(R.id.headerTitle);
    }

    private View tab(int index) {
        return ((TabView) activity.findViewById(R.id.tabview)).getChildAt(index);
    }

    private static String texts(View v) {
        // Each TextView contributes its text followed by "|", in depth-first order. A tab titled
        // "Contacts" with the tip "2" therefore gives "Contacts|2|", and an empty tip gives a
        // trailing "|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void homeOpensWithItsFourTabsOnTheChats() {
        TabView tabs = activity.findViewById(R.id.tabview);
        assertEquals(4, tabs.getChildCount());
        // each tab: its title, then its (empty, hidden) tip
        assertEquals("Messages||", texts(tab(0)));
        assertEquals("Me||", texts(tab(3)));
        assertEquals("Messages", header().getText().toString());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.mainViewPager)).getCurrentItem());
    }

    @Test
    public void aTabTapShowsItsPageAndTitle() {
        // The tab switch goes through the looper, so each tap is followed by idle() before the
        // page and header are read.
        tab(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.mainViewPager)).getCurrentItem());
        assertEquals("Me", header().getText().toString());

        tab(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Contacts", header().getText().toString());

        tab(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The apps tab's title comes from a string resource, unlike the literal titles checked for
        // the other tabs.
        assertEquals(activity.getString(R.string.title_app), header().getText().toString());
    }

    @Test
    public void aSettingsEntryOpensItsScreen() {
        tab(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Throws away the starts made while the tab was opening.
        lastStarted();
        activity.findViewById(R.id.general_setting_button).performClick();
        assertEquals(SysSettingGeneralActivity.class.getName(), lastStarted());
        activity.findViewById(R.id.personal_setting_button).performClick();
        assertEquals(SysPersonalInfoActivity.class.getName(), lastStarted());
        activity.findViewById(R.id.safe_setting_button).performClick();
        assertEquals(SysSettingSafeActivity.class.getName(), lastStarted());
        activity.findViewById(R.id.help_setting_button).performClick();
        assertEquals(HelpAndFeedbackActivity.class.getName(), lastStarted());
    }

    @Test
    public void theScanItemOfThePlusMenuOpensTheScanner() {
        lastStarted();
        activity.findViewById(R.id.btn_add).performClick();
        // The + button shows a PopupWindow rather than starting a screen, so the menu is taken
        // from the application's latest popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_popupwindow_item3).performClick();
        assertEquals(CaptureActivity.class.getName(), lastStarted());
    }

    /** Signed in on the IM engine, the Me tab's "Log out" ends: the engine's answer opens the IM's sign-in screen. */
    @Test
    public void logOutEndsAtTheImSignIn() {
        // This test signs in on the engine itself, because the logout result comes from the
        // engine's answer.
        EngineWait.signIn("10001", "Passw0rd!");
        tab(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.logout_button).performClick();
        // Logging out asks for confirmation in a dialog, and only its OK button goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        lastStarted();
        // The engine answers asynchronously, so the test waits until the login flag leaves
        // HAS_LOGIN.
        EngineWait.waitFor(() -> NetWorkConstant.loginFlag != NetWorkConstant.HAS_LOGIN);

        // The sign-in screen is started from the application context, not from the activity, so it
        // is read from the application's shadow.
        Intent toSignIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toSignIn.getComponent().getClassName());
        // CLEAR_TASK is masked out of the flags so that other flags on the intent do not affect
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, toSignIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals(NetWorkConstant.NOT_LOGIN, NetWorkConstant.loginFlag);
    }

    @Test
    public void pendingFriendRequestsShowOnTheContactsTab() {
        Message msg = Message.obtain();
        msg.what = 107;
        msg.arg1 = 2;
        // The message is sent to the handler that MainService.handlers holds under
        // "WeContactFragment". arg1 carries the count, and it shows up as the contacts tab's tip.
        MainService.handlers.get("WeContactFragment").sendMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Contacts|2|", texts(tab(1)));
    }
}
