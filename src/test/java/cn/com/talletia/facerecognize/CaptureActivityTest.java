/*
 * Drives the face capture screen the way FaceManager launches it from a plain host activity. Each
 * test makes FaceManager start an activity for result, takes that intent from the host's shadow,
 * and creates CaptureActivity from it. The assertions then read the mode extra, the prompt text,
 * or the error dialog raised by a refused camera permission.
 */
package cn.com.talletia.facerecognize;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.com.talletia.facerecognize.activity.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Rule;
import cn.com.talletia.account.SignedIn;

/**
 * The face capture screen as FaceManager opens it. (Robolectric gives a SurfaceView no surface,
 * so the camera preview itself does not start here.)
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    /**
     * A JUnit rule field must be public; this one wraps every test method in the class.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn();

    private CaptureActivity open(Activity host, int requestCode) {
        // Consumes the next activity the host started for result, so it must be called after a
        // FaceManager start call.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        // Only create() runs, so onCreate has set up the views but the activity is never started
        // or resumed.
        return Robolectric.buildActivity(CaptureActivity.class, intent).create().get();
    }

    @Test
    public void unregisteredUserIsAskedToRegister() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts capture for user 10001 with request code 7; this user is expected to land in
        // REGISTER mode.
        FaceManager.getInstance().startFaceRe(host, "10001", 7);

        CaptureActivity capture = open(host, 7);
        // A default of -1 makes a missing MODE extra fail the comparison instead of matching by
        // chance.
        assertEquals(CaptureActivity.REGISTER, capture.getIntent().getIntExtra(CaptureActivity.MODE, -1));
        assertEquals(capture.getString(R.string.reg_mode), ((TextView) capture.findViewById(R.id.sample_text)).getText().toString());
    }

    @Test
    public void interactiveSecurityAsksToBlink() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Recognition mode started with SECURITY_SILENCE_INTERACT; the request it uses is
        // FaceManager.RECOGNITION_MODE, which open() is given.
        FaceManager.getInstance().startRecognitionMode(host, FaceManager.SECURITY_SILENCE_INTERACT);

        CaptureActivity capture = open(host, FaceManager.RECOGNITION_MODE);
        assertEquals(capture.getString(R.string.rec_mode), ((TextView) capture.findViewById(R.id.sample_text)).getText().toString());
    }

    @Test
    public void deniedCameraPermissionShowsAnErrorThatClosesTheScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FaceManager.getInstance().startFaceRe(host, "10001", 7);
        CaptureActivity capture = open(host, 7);

        // The user refuses the camera request (CaptureActivity asks with request code 2).
        capture.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});

        // Holds the most recent dialog shown in this test; null here means no error dialog
        // appeared.
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(error);
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued on the main looper, so whatever the button click posted has
        // completed before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(capture.isFinishing());
    }
}
