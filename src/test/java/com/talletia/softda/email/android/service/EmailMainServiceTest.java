/*
 * Checks that the email service is declared in the manifest, so an explicit intent resolves to it.
 * It also checks that, once created and started, the service returns null from onBind, so it can
 * be started but not bound.
 */
package com.talletia.softda.email.android.service;

import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmailMainServiceTest
{
    @Test
    public void startsFromItsManifestEntryAndRefusesBinding()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmailMainService.class);
        // the manifest declares it, so Android resolves the intent to the service
        assertNotNullService(intent);
        // Creates the service and starts it with flags 0 and start id 1 before binding is tried,
        // so onBind is called on a service that is already running.
        EmailMainService service = Robolectric.buildService(EmailMainService.class, intent).create().startCommand(0, 1).get();
        assertNull(service.onBind(intent));
    }

    private static void assertNotNullService(Intent intent)
    {
        org.junit.Assert.assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0));
    }
}
