/*
 * Covers the security book and the conference permission check. The engine test signs in, waits
 * for the home screen to start the book, submits it, then clears the kept status and restarts
 * home, expecting the status to come back from the engine without the book opening again. The
 * other tests use a fake signed-in user: the book's fields and back key, a failed submit delivered
 * straight to the book's handler, and a denied camera and microphone request whose dialog opens
 * the app's settings page. Only the engine test sets inEngine, which makes the teardown sign out
 * and close the database.
 */
package com.talletia.softda.moa;

import static com.talletia.softda.EngineWait.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.talletia.softda.EngineWait;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.login.LoginTask;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.moa.main.MainActivity;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.UcsUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.talletia.account.SignedIn;

/** The security book the home screen opens, and the permission check under the conference screens. */
@RunWith(RobolectricTestRunner.class)
public class SecurityBookAndPermissionTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Before
    public void signIn() {
        MainService.init(RuntimeEnvironment.getApplication());
        UcsUser user = new UcsUser();
        user.account = "sip:10001@softda.local";
        user.username = "Zhang San";
        MainService.setUcsUser(user);
    }

    /**
     * Set only by the test that signs in to the engine, so the teardown undoes engine state and
     * closes the database only when they were opened.
     */
    private boolean inEngine;

    @After
    public void close() {
        if (inEngine) {
            MainService.setSecurityBookStatus(0);
            EngineWait.signOut();
            UCSLoginCallbackInterfaceImpl.removeHandler("LoginTask");
            UcsLoginUiInterface.getUcsLoginCallbackInterface().cleanLoginTimer();
            NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
            DatabaseService.close();
        }
        MainService.setUcsUser(null);
    }

    /**
     * Drains every intent queued on the activity's shadow and reports whether any of them names
     * the given screen; intents without a component are skipped, and a later call sees only
     * intents started after this one.
     */
    private static boolean opened(Activity from, Class<?> screen) {
        boolean seen = false;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            seen |= i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName());
        }
        return seen;
    }

    /** Signed in to the IM engine: home's check opens the book until the user submitted it there. */
    @Test
    public void homeAsksForTheSecurityBookUntilItIsSubmitted() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseService.init(app);
        // no other test uses this user's book: the engine keeps submitted books while the JVM runs
        inEngine = true;
        EngineWait.signIn("100000000003", "Abcdefghijk3");

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        boolean[] asked = {false};
        // Results are joined with |= because each call drains the queue; one sighting stays true
        // even if later polls see nothing.
        waitFor(() -> asked[0] |= opened(home.get(), SecurityBookActivity.class));
        assertTrue(asked[0]);

        // The book is built on its own, as the screen home asked for.
        ActivityController<SecurityBookActivity> book = Robolectric.buildActivity(SecurityBookActivity.class).setup();
        book.get().findViewById(R.id.btn_commit).performClick();
        waitFor(() -> book.get().isFinishing());
        assertTrue(book.get().isFinishing());
        // Status 1 is what a successful submit leaves in MainService.
        assertEquals(1, MainService.getSecurityBookStatus());
        book.destroy();

        // the kept answer gone (as on another phone), home checks again: the engine knows the book
        MainService.setSecurityBookStatus(0);
        // Pause, stop and start run home's start-up check again without rebuilding the activity.
        home.pause().stop().start();
        waitFor(() -> MainService.getSecurityBookStatus() == 1);
        assertEquals(1, MainService.getSecurityBookStatus());
        // Home learned the status from the engine, so no new start of the book is queued.
        assertFalse(opened(home.get(), SecurityBookActivity.class));
        home.stop().destroy();
    }

    @Test
    public void theSecurityBookShowsTheUserAndBackGoesHomeInsteadOfClosing() {
        ActivityController<SecurityBookActivity> book = Robolectric.buildActivity(SecurityBookActivity.class).setup();
        SecurityBookActivity activity = book.get();
        assertTrue(MainService.isSecurityBookShowing);
        assertEquals("Zhang San", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // The account is shown without its scheme and domain; the stored value is a full URI, but
        // the view shows only the number.
        assertEquals("10001", ((TextView) activity.findViewById(R.id.tv_accountnumber)).getText().toString());
        // The first ten characters of the current date-time, i.e. its date part, compared with the
        // date the book shows.
        assertEquals(DateFormatUtil.getCurrentDateTime().substring(0, 10),
                ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());

        // Back is consumed (true) and starts the home intent, while the book itself keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
        book.destroy();
        // Destroying the book clears the static showing flag that its creation set.
        assertFalse(MainService.isSecurityBookShowing);
    }

    @Test
    public void aFailedSubmitOfTheBookToastsItsCode() {
        SecurityBookActivity book = Robolectric.buildActivity(SecurityBookActivity.class).setup().get();
        // the submit is waiting (its dialog shows), and the server answers HTTP 500
        book.progressDialog = new ProgressDialog(book);
        book.progressDialog.show();
        // The result message carries 500 as arg1, which the toast below reports; it is handled
        // once the main looper is idled.
        Message.obtain(book.handler, ImUiCallbackInterfaceImpl.MSG_SEND_SOAP_MESSAGE_BY_XCAP_RESULT, 500, 13, "").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(book.getString(R.string.security_book_commit_failed, 500), ShadowToast.getTextOfLatestToast());
        assertFalse(book.progressDialog.isShowing());
        assertFalse(book.isFinishing());
    }

    @Test
    public void aDeniedConferencePermissionLeadsToTheAppSettings() {
        PermissionDialogActivity activity = Robolectric.buildActivity(PermissionDialogActivity.class).setup().get();
        // a video conference with microphone and camera, as the conference screen asks
        assertFalse(activity.checkConfPermission(2, true, true));
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        activity.onRequestPermissionsResult(105, perms,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // Registers a resolver entry for the app-details intent, so the intent the dialog's button
        // starts can resolve to an activity.
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        ResolveInfo details = new ResolveInfo();
        details.activityInfo = new ActivityInfo();
        details.activityInfo.packageName = "com.android.settings";
        details.activityInfo.name = "AppDetails";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(settings, details);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.moa_permission_mic_camera),
                ((TextView) dialog.findViewById(R.id.softda_dialog_content)).getText().toString());
        dialog.findViewById(R.id.softda_dialog_right).performClick();
        assertFalse(dialog.isShowing());
        // The started intent's data must be this app's package URI, the same one built above.
        assertEquals(settings.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
