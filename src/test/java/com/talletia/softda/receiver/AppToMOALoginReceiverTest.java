/*
 * Calls the app-to-app sign-in receiver directly with a request from another package while no
 * account is saved. It then checks that the user is prompted to sign in and that the request was
 * stored in MMKV under the receiver's extra key, so it can be picked up after sign-in.
 */
package com.talletia.softda.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.com.talletia.android.securityauth.model.SSOAppToAppData;
import cn.com.talletia.android.securityauth.receiver.SSOAppToLoginReceiver;
import cn.com.talletia.android.util.MmkvUtils;

import com.talletia.softda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppToMOALoginReceiverTest
{
    /** Another app asks for a sign-in while no account is saved: the request is kept and the user is told to sign in. */
    @Test
    public void anotherAppsRequestWithoutASavedAccountIsKeptAndAsksForSignIn()
    {
        Application app = RuntimeEnvironment.getApplication();
        SSOAppToAppData data = new SSOAppToAppData();
        data.setSrcPackageName("com.example.other");
        data.setAppId("other-app");

        new AppToMOALoginReceiver().onReceive(app,
                new Intent().putExtra(SSOAppToLoginReceiver.EXTRA_APP_TO_APP_DATA, data));
        // Runs whatever the receiver posted to the main looper before the toast and the stored
        // request are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.account_change_need_login), ShadowToast.getTextOfLatestToast());
        // Reads back the parcel stored under the same extra key; a matching app id shows it is the
        // request that was sent.
        SSOAppToAppData kept = MmkvUtils.INSTANCE.getParcelable(SSOAppToLoginReceiver.EXTRA_APP_TO_APP_DATA,
                SSOAppToAppData.class, "", null);
        assertNotNull(kept);
        assertEquals("other-app", kept.getAppId());
    }
}
