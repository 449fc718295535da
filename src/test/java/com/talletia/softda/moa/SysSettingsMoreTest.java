/*
 * Robolectric tests walk the "Me" screens: personal info with its QR code, signature and photo
 * change, the gesture switch on the security screen, help leading to log upload, the settings
 * page, and the update screen. signIn builds one user and installs it both as the saved login user
 * and as the current user, and each screen reads its name, account and signature from that user.
 * close clears the gesture user, the current user and the database, so no state reaches the next
 * test. The photo test alone signs in to the engine with LoginTask and undoes that in its own
 * finally block.
 */
package com.talletia.softda.moa;

import static com.talletia.softda.EngineWait.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.EngineWait;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.login.LoginTask;
import com.talletia.softda.login.interf.UcsLoginUiInterface;
import com.talletia.softda.moa.gesture.GestureImpl;
import com.talletia.softda.moa.gesture.ui.SetGestureActivity;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.uiimpl.UCSLoginCallbackInterfaceImpl;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.com.talletia.account.SignedIn;

/** The "Me" tab's screens: personal info and its QR code, security, help and log upload, the old settings page. */
@RunWith(RobolectricTestRunner.class)
public class SysSettingsMoreTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    private UcsUser user;

    @Before
    public void signIn() {
        // Both services are started before the user is stored, and close shuts the database again
        // after each test.
        MainService.init(RuntimeEnvironment.getApplication());
        DatabaseService.init(RuntimeEnvironment.getApplication());
        user = new UcsUser();
        // The screens show this SIP URI as 10001, without its scheme and domain.
        user.account = "sip:10001@softda.local";
        user.username = "Zhang San";
        user.password = "Passw0rd!";
        user.signature = "at work";
        user.isUserGesturePwd = 1; // gesture lock off
        MainService.saveLoginUser(user);
        MainService.setUcsUser(user);
        // The gesture user is cleared before and after each test, so its gesture state never leaks
        // into the next one.
        GestureImpl.currentUser = null;
    }

    @After
    public void close() {
        GestureImpl.currentUser = null;
        MainService.setUcsUser(null);
        DatabaseService.close();
    }

    /**
     * Reads the text of a TextView by id, for any screen.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void personalInfoShowsTheQrCodeAndPassesOnASignatureChange() {
        SysPersonalInfoActivity info = Robolectric.buildActivity(SysPersonalInfoActivity.class).setup().get();
        assertEquals("at work", text(info, R.id.sys_myinfo_signature));

        info.findViewById(R.id.row_qr_code).performClick();
        Intent qrIntent = shadowOf(info).getNextStartedActivity();
        // The personal QR code is requested with QRCodeType 0.
        assertEquals(0, qrIntent.getIntExtra("QRCodeType", -1));
        SysPersonalQrCodeActivity qr = Robolectric.buildActivity(SysPersonalQrCodeActivity.class, qrIntent).setup().get();
        assertEquals("Zhang San", text(qr, R.id.settings_userinfo_name));
        assertEquals("10001", text(qr, R.id.settings_userinfo_account));
        // The screen renders the code itself, so the image view holds a bitmap drawable.
        assertTrue(((ImageView) qr.findViewById(R.id.image_qrcode)).getDrawable() instanceof BitmapDrawable);

        info.findViewById(R.id.row_signature).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(SysPersonalSignatureActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The signature changes only in memory; handing back result 119 makes the screen reread
        // the user.
        user.signature = "on leave";
        shadowOf(info).receiveResult(edit.intent, 119, null);
        assertEquals("on leave", text(info, R.id.sys_myinfo_signature));
        // The info screen passes 119 on as its own result code.
        assertEquals(119, shadowOf(info).getResultCode());
    }

    @Test
    public void aCroppedPhotoIsSetOnTheEngineAndShown() throws Exception {
        // The photo is set on the engine, so this test signs in for real first; waitFor polls
        // until the flag turns to HAS_LOGIN.
        NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
        user.deviceId = null;
        new LoginTask(RuntimeEnvironment.getApplication()).execute();
        waitFor(() -> NetWorkConstant.loginFlag == NetWorkConstant.HAS_LOGIN);
        assertEquals(NetWorkConstant.HAS_LOGIN, NetWorkConstant.loginFlag);
        // A mounted external storage state lets the screen use the image path on the card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<SysPersonalInfoActivity> screen = Robolectric.buildActivity(SysPersonalInfoActivity.class).setup();
        try {
            SysPersonalInfoActivity info = screen.get();
            info.findViewById(R.id.sys_person_change_button).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.change_photo_by_gallery).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
            // The picked file is never written; only its Uri goes back to the screen.
            File picked = new File(MainService.getSDCardImagePath(), "picked.jpg");
            // The gallery result leads straight to a crop request that carries the same Uri.
            shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
            assertEquals(Uri.fromFile(picked), crop.intent.getData());
            // the crop screen writes its picture where it was told to
            Bitmap cropped = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            cropped.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(MainService.getSDCardImagePath() + "temp_s.jpg")) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Right after the crop there is no toast yet and a dialog is showing while the engine
            // takes the photo.
            shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(null, ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());

            // Once the engine reports back: the success toast, the dialog closed, result 113, and
            // a photo file on disk.
            waitFor(() -> info.getString(R.string.user_photo_success).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(info.getString(R.string.user_photo_success), ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(113, shadowOf(info).getResultCode());
            assertTrue(new File(SystemUtil.myPhotoName).isFile());
        } finally {
            // Ends the engine sign-in and resets every static value this test changed, even when
            // an assertion failed.
            screen.destroy();
            EngineWait.signOut();
            UCSLoginCallbackInterfaceImpl.removeHandler("LoginTask");
            UcsLoginUiInterface.getUcsLoginCallbackInterface().cleanLoginTimer();
            NetWorkConstant.loginFlag = NetWorkConstant.NOT_LOGIN;
            SystemUtil.myPhotoName = "";
            DataCacheService.headBitmapCache.remove(MainService.getSelfUri());
        }
    }

    @Test
    public void theGestureSwitchAsksForThePasswordThenTurnsTheLockOn() {
        SysSettingSafeActivity safe = Robolectric.buildActivity(SysSettingSafeActivity.class).setup().get();
        safe.findViewById(R.id.set_gesture).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.getWindow().findViewById(R.id.dialog_edit_password);
        // A wrong password shows the error toast and leaves the gesture lock off.
        password.setText("wrong");
        dialog.getWindow().findViewById(R.id.submit).performClick();
        assertEquals(safe.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        assertFalse(GestureImpl.isUseGesture());

        // The user's own password turns the lock on and opens the gesture setup, which is told
        // which screen it came from.
        password.setText("Passw0rd!");
        dialog.getWindow().findViewById(R.id.submit).performClick();
        assertTrue(GestureImpl.isUseGesture());
        Intent set = shadowOf(safe).getNextStartedActivity();
        assertEquals(SetGestureActivity.class.getName(), set.getComponent().getClassName());
        assertEquals("SysSettingSafeActivity", set.getStringExtra("jumpFromActivity"));
    }

    @Test
    public void helpLeadsToTheLogUploadWithTheAccountFilledIn() {
        HelpAndFeedbackActivity help = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        help.findViewById(R.id.tv_uploadLog).performClick();
        Intent upload = shadowOf(help).getNextStartedActivity();
        assertEquals("HelpAndFeedbackActivity", upload.getStringExtra("from"));

        // The log rank is global, so it is saved here and put back in the finally block.
        int rank = UcsLog.getLogRank();
        UploadLogActivity log = Robolectric.buildActivity(UploadLogActivity.class, upload).setup().get();
        try {
            assertEquals("10001", text(log, R.id.upload_log_account_input));
            assertEquals(log.getString(R.string.upload_back_diagnostic), text(log, R.id.upload_log_cancel_button));
            log.findViewById(R.id.log_switch_button).performClick();
            // The switch goes to 4 from any rank below 4 and back to 1 otherwise; a rank of 2
            // becomes 4, for example.
            assertEquals(rank < 4 ? 4 : 1, UcsLog.getLogRank());
        } finally {
            com.talletia.egroup.util.LogUtil.changeLogRank(rank);
        }
        // The cancel button reads as "back" here and simply closes the screen.
        log.findViewById(R.id.upload_log_cancel_button).performClick();
        assertTrue(log.isFinishing());
    }

    @Test
    public void theSettingsPageShowsTheUserAndOpensItsEntries() {
        SysSettingActivity settings = Robolectric.buildActivity(SysSettingActivity.class).setup().get();
        assertEquals("Zhang San", text(settings, R.id.tv_name));
        assertEquals("10001", text(settings, R.id.tv_work_no));
        settings.findViewById(R.id.btn_setting_safe).performClick();
        assertEquals(SysSettingSafeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // As on the info screen, handing back result 119 makes the page reread the user and show
        // the new signature.
        settings.findViewById(R.id.btn_setting_info).performClick();
        ShadowActivity.IntentForResult info = shadowOf(settings).getNextStartedActivityForResult();
        user.signature = "on leave";
        shadowOf(settings).receiveResult(info.intent, 119, null);
        assertEquals("on leave", text(settings, R.id.tv_signature));
    }

    @Test
    public void theUpdateVersionScreenClosesAtOnce() {
        // The update screen finishes as soon as it has been set up.
        assertTrue(Robolectric.buildActivity(SysUpdateVersionActivity.class).setup().get().isFinishing());
    }
}
