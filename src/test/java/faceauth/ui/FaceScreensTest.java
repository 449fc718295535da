/*
 * Drives the face screens of a signed-in user with Robolectric. Before each test, setUp signs in
 * against the local account server and waits until the account status reports success, and only
 * then gets the face service from the router. Each screen is built from the Intent that the
 * previous screen started. Password prompts are answered through the most recently shown dialog.
 */
package faceauth.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.account.AccountStatus;
import cn.com.talletia.account.LoginStatus;
import cn.com.talletia.account.SignInServer;
import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.facerecognize.activity.CaptureActivity;
import cn.com.talletia.lib.faceauth.R;
import cn.com.talletia.router.faceauth.FaceAuthService;
import faceauth.ui.dialog.EditDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The face screens of a signed-in user: settings (password first, then registration), the
 * registration screen that opens the camera, and the check before an app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceScreensTest {

    private FaceAuthService service;

    @Before
    public void signIn() throws Exception {
        SignInServer.use();
        Context app = RuntimeEnvironment.getApplication();
        // An observer that is never removed keeps the status live data active for the whole test.
        AccountApiUtils.getServer().liveAccountStatus().observeForever(s -> { });
        AccountApiUtils.getServer().login(app, "10001", "Passw0rd!");
        // Sign-in finishes asynchronously, so setUp waits until the repository's status is
        // LoginStatus.Success.
        SignInServer.idleUntil(() -> {
            AccountStatus s = AccountRepository.INSTANCE.getAccountStatus().getValue();
            return s != null && s.getStatus() instanceof LoginStatus.Success;
        });
        service = (FaceAuthService) ARouter.getInstance().build("/cn_com_talletia_face_auth/faceAuthService").navigation();
    }

    private static void enterPassword(String password) {
        // Takes the latest dialog, so each call answers whichever password prompt was opened last.
        EditDialog dialog = (EditDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(password);
        dialog.findViewById(R.id.bt_sure).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsAskThePasswordThenOpenRegistration() throws Exception {
        FaceSettingActivity settings = Robolectric.buildActivity(FaceSettingActivity.class).setup().get();
        assertEquals(settings.getString(R.string.face_setting_face_register), text(settings, R.id.tvFaceInfo));

        settings.findViewById(R.id.faceAction).performClick();
        enterPassword("wrong");
        assertEquals(String.format(settings.getString(R.string.face_pass_error), "4"), ShadowToast.getTextOfLatestToast());

        enterPassword("Passw0rd!");
        // getNextStartedActivity gives null when no activity was started, so a rejected password
        // makes the next line fail.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(FaceRegisterActivity.class.getName(), next.getComponent().getClassName());

        // Building the screen from the captured Intent hands the registration screen its extras.
        FaceRegisterActivity register = Robolectric.buildActivity(FaceRegisterActivity.class, next).setup().get();
        assertEquals(register.getString(R.string.face_register_accept), text(register, R.id.authFace));
        register.findViewById(R.id.authFace).performClick();
        Intent camera = shadowOf(register).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), camera.getComponent().getClassName());
        // The camera Intent must carry the signed-in user number and, on the next line, the
        // register mode; -1 is the value read back when the mode extra is missing.
        assertEquals("10001", camera.getStringExtra(CaptureActivity.USER));
        assertEquals(CaptureActivity.REGISTER, camera.getIntExtra(CaptureActivity.MODE, -1));
    }

    @Test
    public void appCheckRunsTheActionAfterThePassword() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda set a flag that the test can read afterwards.
        boolean[] done = {false};
        service.startFaceAppActivity(host, () -> done[0] = true, null);
        // The service opens the check screen; the test builds that screen itself from the Intent
        // it captured.
        Intent next = shadowOf(host).getNextStartedActivity();
        FaceAppAuthActivity check = Robolectric.buildActivity(FaceAppAuthActivity.class, next).setup().get();
        assertEquals(String.format(check.getString(R.string.need_verify_note2), "Zhang San"), text(check, R.id.face_userinfo));

        check.findViewById(R.id.authPass).performClick();
        enterPassword("Passw0rd!");
        // The action runs once the correct password is entered, and the check screen then
        // finishes.
        assertTrue(done[0]);
        assertTrue(check.isFinishing());
    }
}
