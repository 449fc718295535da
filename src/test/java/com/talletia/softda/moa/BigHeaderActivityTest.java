/*
 * Tests the portrait screen, which is opened with a file path in the "Uri" extra. A real PNG
 * written into a temporary folder must be shown with equal width and height, and a tap on it must
 * close the screen. A path that names no file must make the screen finish on its own. Both tests
 * go through open, which builds the intent and runs the full setup lifecycle.
 */
package com.talletia.softda.moa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import cn.com.talletia.account.SignedIn;

/** The large portrait a contact's detail opens: the picture file, square across the screen. */
@RunWith(RobolectricTestRunner.class)
public class BigHeaderActivityTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Because setup runs the whole start lifecycle, a finish the screen decides on while starting
     * is already visible through isFinishing when this returns.
     */
    private static BigHeaderActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigHeaderActivity.class);
        intent.putExtra("Uri", path);
        return Robolectric.buildActivity(BigHeaderActivity.class, intent).setup().get();
    }

    @Test
    public void aPortraitFileIsShownSquareAndATapCloses() throws Exception {
        // An 8x8 blue bitmap compressed to PNG gives a file that can be decoded. The stream is
        // closed by try-with-resources before the screen reads the file.
        File file = folder.newFile("head.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BigHeaderActivity activity = open(file.getAbsolutePath());
        assertFalse(activity.isFinishing());
        ImageView head = activity.findViewById(R.id.head_iv);
        assertNotNull(head.getDrawable());
        // Square is checked only as equal width and height in the layout params, not against the
        // size of the screen.
        assertEquals(head.getLayoutParams().width, head.getLayoutParams().height);

        head.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingFileClosesTheScreen() {
        // Nothing exists at this path, so the screen is expected to close without any tap.
        assertTrue(open("/no/such/head.png").isFinishing());
    }
}
