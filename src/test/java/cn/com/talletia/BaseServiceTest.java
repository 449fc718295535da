/*
 * Robolectric tests of the base service, fetched from ARouter by its path, with the SignedIn rule
 * in place for each test. Each test calls handleResult with a scanned string on a fresh activity,
 * then reads what Robolectric recorded: the next started intent and the latest dialog. A web
 * address, even padded with spaces, must become an ACTION_VIEW intent for the trimmed address with
 * no dialog. An ftp address must start nothing and instead show a dialog whose message is the
 * scanned text.
 */
package cn.com.talletia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.talletia.router.base.IZTEBaseInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Rule;
import cn.com.talletia.account.SignedIn;

/** The base service as the router gives it: what a scanned QR code leads to. */
@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    private IZTEBaseInterface service() {
        return (IZTEBaseInterface) ARouter.getInstance().build("/cn_com_talletia_base/zteBaseService").navigation();
    }

    @Test
    public void aScannedWebAddressOpensInTheBrowser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The spaces around the address check that handleResult trims the text before opening it.
        service().handleResult(activity, " https://app.example/join?id=7 ");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://app.example/join?id=7", started.getDataString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void scannedTextIsShownNotOpened() {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // An AppCompat activity with an AppCompat theme, set before handleResult, since this case
        // expects a dialog on screen.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        service().handleResult(activity, "ftp://files.example/readme");
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("ftp://files.example/readme", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
