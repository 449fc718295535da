/*
 * Robolectric tests for the single image viewer, which takes one image URL through the IMG_URL
 * extra and shows it as the only page of a pager. A tap on the image finishes the screen. An
 * intent without the extra makes the screen finish during setup.
 */
package cn.com.talletia.ztetask.ui;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.talletia.commonutils.imagepicker.view.ViewPagerFixed;
import cn.com.talletia.ztetask.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Rule;
import cn.com.talletia.account.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class TaskImageBrowseActivityTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Test
    public void showsThePictureAndClosesOnATap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskImageBrowseActivity.class);
        intent.putExtra(TaskImageBrowseActivity.IMG_URL, "http://127.0.0.1:18408/pic.png");
        TaskImageBrowseActivity activity = Robolectric.buildActivity(TaskImageBrowseActivity.class, intent).setup().get();
        ViewPagerFixed pager = activity.findViewById(R.id.imgs_viewpager);
        // Running the main looper's pending tasks puts the pager's adapter in place before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pager.getAdapter().getCount());
        assertFalse(activity.isFinishing());
        // Tapping the image view is what closes the viewer.
        activity.findViewById(R.id.item_image).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAPictureTheScreenCloses() {
        // Built with no intent extras at all, so IMG_URL is absent.
        TaskImageBrowseActivity activity = Robolectric.buildActivity(TaskImageBrowseActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
