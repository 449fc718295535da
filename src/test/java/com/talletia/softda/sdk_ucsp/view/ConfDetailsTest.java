/*
 * Runs an instant meeting started through UcspManager.createInstentMeeting, with the IM signed in
 * as 10001, and checks the meeting screen's details menu and its extend-time menu. Each test
 * grants the microphone and camera, starts the meeting, opens the call screen the manager
 * requested through the shared helpers, and waits until the engine reports the meeting connected.
 * Setup initialises the services, drains old start requests and clears the current screen.
 * Teardown ends calls, signs out, and resets the user info, login flag, user and database in turn.
 */
package com.talletia.softda.sdk_ucsp.view;

import static com.talletia.softda.sdk_ucsp.view.ChooseConfTypeActivityTest.endCalls;
import static com.talletia.softda.sdk_ucsp.view.ChooseConfTypeActivityTest.opens;
import static com.talletia.softda.sdk_ucsp.view.ChooseConfTypeActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.talletia.softda.EngineWait;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.MoaGlobalVarManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.talletia.account.SignedIn;

/**
 * An instant meeting the program starts (UcspManager.createInstentMeeting), held by the conference
 * engine (the stand-in of stubs/sdk-jni): the details menu of its screen, and its extension.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfDetailsTest
{
    @Rule
    public final SignedIn signedIn = new SignedIn();

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signInToTheIm()
    {
        Application app = RuntimeEnvironment.getApplication();
        MainService.init(app);
        DatabaseService.init(app);
        // Drains start requests from earlier tests, so opens() picks up only this meeting's
        // screen.
        started(null);
        // the screen in front when the meeting starts; a previous test's is gone
        MoaGlobalVarManager.setCurrentActivity(null);
        EngineWait.signIn("10001", "Passw0rd!");
    }

    @After
    public void endCallAndSignOut()
    {
        endCalls(opened);
        EngineWait.signOut();
        MainService.setUserInfo(null);
        // The static login flag is reset alongside the sign-out, so the next test starts with it
        // at NOT_LOGIN.
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        MainService.setUcsUser(null);
        DatabaseService.close();
    }

    private UcspConferenceActivity instantMeeting()
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
        UcspManager.getInstance().createInstentMeeting("");
        // The screen is opened from the request the manager made, then the wait lasts until the
        // engine reports the meeting connected, before any test reads meeting data.
        UcspConferenceActivity screen = opens(UcspConferenceActivity.class, opened);
        EngineWait.waitFor(() -> UcspManager.getInstance().isConnected());
        return screen;
    }

    @Test
    public void theDetailsMenuShowsTheMeetingsNameNumberAndHost()
    {
        UcspConferenceActivity screen = instantMeeting();
        // The number is read from the manager, so the screen is checked against what the engine
        // assigned.
        String number = UcspManager.getInstance().getCurrentConfNum();

        // A click on the title opens the details; the host line fills in later, so the test waits
        // until it is not empty.
        screen.findViewById(R.id.tv_video_title).performClick();
        TextView name = screen.findViewById(R.id.tv_meeting_initiator);
        TextView shownNumber = screen.findViewById(R.id.tv_conference_number);
        EngineWait.waitFor(() -> name.getText().length() > 0);

        // named after its host: by the host's name where the program knows it, else by the account
        String shown = name.getText().toString();
        // The host may be shown by account or by one of two names, depending on what the program
        // knows about the host; the line must equal the theme hint formatted with one of them.
        assertTrue(shown, Arrays.asList("10001", "张三", "Zhang San").stream()
                .anyMatch(host -> shown.equals(screen.getString(R.string.conf_meeting_theme_hint, host))));
        assertEquals(screen.getString(R.string.conf_video_meeting_id) + number, shownNumber.getText().toString());
        // The end time comes from the manager as a GMT string, is turned into milliseconds and
        // formatted with the screen's own end-time pattern; the time line must contain that text.
        long end = TimeUtil.gmtConvertLong(UcspManager.getInstance().getAppointEndTime());
        String time = ((TextView) screen.findViewById(R.id.tv_meeting_time)).getText().toString();
        assertTrue(time, time.contains(new SimpleDateFormat(screen.getString(R.string.conf_meeting_detail_time_end)).format(end)));
    }

    @Test
    public void extendingBy15MinutesMovesTheEndAndTheScreenSaysSo()
    {
        UcspConferenceActivity screen = instantMeeting();
        long end = TimeUtil.gmtConvertLong(UcspManager.getInstance().getAppointEndTime());

        // The toast count is taken before the menu opens, so the wait below ends on the toast this
        // extension shows, not on an older one.
        int toasts = ShadowToast.shownToastCount();
        screen.showDelayTimeMenu();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // The first delay option is expected to add 15 minutes (900000 ms) to the end time.
        menu.findViewById(R.id.tv_delay_menu_one).performClick();
        EngineWait.waitFor(() -> ShadowToast.shownToastCount() > toasts);

        long newEnd = TimeUtil.gmtConvertLong(UcspManager.getInstance().getAppointEndTime());
        assertEquals(15 * 60000L, newEnd - end);
        String said = ShadowToast.getTextOfLatestToast();
        // The new end is formatted with the second success tip's pattern, and the toast must
        // contain both that text and the account 10001 followed by the fourth tip.
        String at = new SimpleDateFormat(screen.getString(R.string.str_delay_meeting_time_success_tips_second)).format(newEnd);
        assertTrue(said, said.contains("10001" + screen.getString(R.string.str_delay_meeting_time_success_tips_fourth, "")));
        assertTrue(said, said.contains(at));
    }
}
