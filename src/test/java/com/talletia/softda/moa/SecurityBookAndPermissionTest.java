package com.talletia.softda.moa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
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

    @After
    public void close() {
        MainService.setUcsUser(null);
    }

    @Test
    public void theSecurityBookShowsTheUserAndBackGoesHomeInsteadOfClosing() {
        ActivityController<SecurityBookActivity> book = Robolectric.buildActivity(SecurityBookActivity.class).setup();
        SecurityBookActivity activity = book.get();
        assertTrue(MainService.isSecurityBookShowing);
        assertEquals("Zhang San", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("10001", ((TextView) activity.findViewById(R.id.tv_accountnumber)).getText().toString());
        assertEquals(DateFormatUtil.getCurrentDateTime().substring(0, 10),
                ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
        book.destroy();
        assertFalse(MainService.isSecurityBookShowing);
    }

    @Test
    public void aDeniedConferencePermissionLeadsToTheAppSettings() {
        PermissionDialogActivity activity = Robolectric.buildActivity(PermissionDialogActivity.class).setup().get();
        // a video conference with microphone and camera, as the conference screen asks
        assertFalse(activity.checkConfPermission(2, true, true));
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        activity.onRequestPermissionsResult(105, perms,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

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
        assertEquals(settings.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
