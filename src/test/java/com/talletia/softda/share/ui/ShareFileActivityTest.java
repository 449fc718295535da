/*
 * Checks how the share activity handles the shared-intent state kept on the DataConstant
 * singleton: the need-share flag and the stored intent. When the flag is set with no intent, or
 * with an intent of a type the screen rejects, the activity must finish during setup and clear the
 * flag. The unsupported case must also show a toast. The after-method resets both fields because
 * the singleton outlives each test.
 */
package com.talletia.softda.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talletia.ztetransiturl.constant.DataConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The share screen the home screen opens when another app shared something into this one. */
@RunWith(RobolectricTestRunner.class)
public class ShareFileActivityTest {

    @After
    public void clear() {
        DataConstant.INSTANCE.setSHARE_INTENT(null);
        DataConstant.INSTANCE.setISNEEDSHARE(false);
    }

    @Test
    public void withNothingSharedTheScreenCloses() {
        DataConstant.INSTANCE.setISNEEDSHARE(true);
        ShareFileActivity activity = Robolectric.buildActivity(ShareFileActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertFalse(DataConstant.INSTANCE.getISNEEDSHARE());
    }

    @Test
    public void anUnsupportedFileIsRefusedWithAToast() {
        Intent shared = new Intent(Intent.ACTION_SEND);
        // A PDF type serves as the unsupported case, and the test expects a fixed English toast
        // text.
        shared.setType("application/pdf");
        DataConstant.INSTANCE.setSHARE_INTENT(shared);
        DataConstant.INSTANCE.setISNEEDSHARE(true);
        ShareFileActivity activity = Robolectric.buildActivity(ShareFileActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("This file is not supported", ShadowToast.getTextOfLatestToast());
        assertFalse(DataConstant.INSTANCE.getISNEEDSHARE());
    }
}
