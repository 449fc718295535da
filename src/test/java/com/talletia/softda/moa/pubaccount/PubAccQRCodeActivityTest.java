/*
 * Tests the public-account QR code screen under Robolectric, with an account signed in and the
 * main service initialised before each test. The first test puts the account's display name into
 * the shared name cache and launches the screen with the account as the PUBACC extra. It then
 * posts a result bundle to the handler registered under the screen's name and expects the screen
 * to finish and show a failure toast. The second test launches without the extra and expects the
 * screen to finish at once.
 */
package com.talletia.softda.moa.pubaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.pubaccount.activity.PubAccQRCodeActivity;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.talletia.account.SignedIn;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A public account's QR code page: it names the account, asks for the code and closes on a failed answer. */
@RunWith(RobolectricTestRunner.class)
public class PubAccQRCodeActivityTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Before
    public void startService() {
        MainService.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theAccountIsNamedAndAFailedAnswerClosesThePage() {
        PubAccount account = new PubAccount();
        account.uri = "pub:news@talletia.com";
        // The name is looked up in this static cache keyed by uri, so it must be filled before
        // setup, because the name field is checked right after setup returns.
        PsModuleDatacache.pubAccountNames.put(account.uri, "Company News");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PubAccQRCodeActivity.class)
                .putExtra("PUBACC", account);
        PubAccQRCodeActivity activity = Robolectric.buildActivity(PubAccQRCodeActivity.class, intent).setup().get();
        assertEquals("Company News", ((TextView) activity.findViewById(R.id.tv_pubacc_name)).getText().toString());
        assertEquals(activity.getString(R.string.str_pubacc_qrcode),
                ((TextView) activity.findViewById(R.id.tv_title_name)).getText().toString());
        assertFalse(activity.isFinishing());

        Bundle answer = new Bundle();
        answer.putString("uri", account.uri);
        answer.putInt("iReturnCode", 404);
        // The reply goes through the handler the UI callback layer keeps under the key
        // "PubAccQRCodeActivity", as message 150104 whose bundle carries the account's uri and an
        // iReturnCode of 404.
        Message message = Message.obtain(ImUiCallbackInterfaceImpl.getHandler("PubAccQRCodeActivity"), 150104);
        message.setData(answer);
        message.sendToTarget();
        // Idles the main looper and sleeps 20 ms per round, up to 50 rounds (about one second in
        // all), and stops as soon as the screen is finishing; an interrupt ends the wait early and
        // the assertions below decide.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.str_get_qr_code_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAnAccountThePageClosesAtOnce() {
        // Without the PUBACC extra the screen must close during setup and leave the
        // no-such-account toast.
        PubAccQRCodeActivity activity = Robolectric.buildActivity(PubAccQRCodeActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.str_no_exists_pubacc), ShadowToast.getTextOfLatestToast());
    }
}
