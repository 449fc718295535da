/*
 * Puts one group into GroupModuleDataCache, starts the QR code screen on that group's URI, and
 * polls the main looper until the group name and then the expiry line appear. The cached entry is
 * removed after each test, so it cannot leak into other tests that read the same cache.
 */
package com.talletia.softda.moa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.moa.bean.GroupInfo;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.talletia.account.SignedIn;

/** The group QR code screen: it shows the group the user is in and the code the layer answers. */
@RunWith(RobolectricTestRunner.class)
public class GroupQRCodeActivityTest
{
    @Rule
    public final SignedIn signedIn = new SignedIn();

    private static final String GROUP = "sip:g100@talletia.test";

    @After
    public void forgetGroup()
    {
        GroupModuleDataCache.remove(GROUP);
    }

    @Test
    public void theScreenShowsTheGroupsNameAndItsCode() throws Exception
    {
        GroupInfo group = new GroupInfo();
        group.setGroupUri(GROUP);
        group.setGroupName("Design team");
        GroupModuleDataCache.put(GROUP, group);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupQRCodeActivity.class).putExtra("DialogueURI", GROUP);
        GroupQRCodeActivity screen = Robolectric.buildActivity(GroupQRCodeActivity.class, intent).setup().get();
        TextView name = (TextView) screen.findViewById(R.id.tv_groupName);
        // Polls at most 200 times, idling the main looper and sleeping 10 ms each time (about two
        // seconds), until the name view has any text; the loop ends quietly and leaves any failure
        // to the assertions.
        for (int i = 0; i < 200 && name.getText().length() == 0; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.group_qr_code), ((TextView) screen.findViewById(R.id.tv_title_name)).getText().toString());
        assertEquals("Design team", name.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_qr_code_expire).getVisibility());
        // the code the layer wrote, valid for 30 days
        TextView expire = (TextView) screen.findViewById(R.id.tv_qr_code_expire);
        // A second wait, up to ten seconds by the wall clock, until the expiry line begins with
        // the tested prefix, which means the code's details have been filled in.
        for (long end = System.currentTimeMillis() + 10000;
                System.currentTimeMillis() < end && !expire.getText().toString().startsWith("Valid until 20"); )
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Everything after the first 23 characters must be "(30 days)"; the full text is passed as
        // the failure message, so a mismatch shows the whole line.
        assertEquals(expire.getText().toString(), "(30 days)", expire.getText().toString().substring(23));
    }
}
