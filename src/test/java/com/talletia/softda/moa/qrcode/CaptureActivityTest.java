/*
 * Checks how the scan screen handles decoded text under Robolectric. A user-card payload is built
 * from the QR bean, drawn into a bitmap with ZXing's QRCodeWriter, read back through
 * DecodeHandler.decodeBitmap and handed to handleDecode, which must show the formatted card text.
 * A web address must start a view intent with that address, other JSON text is shown as it is, and
 * a bitmap with no code decodes to null.
 */
package com.talletia.softda.moa.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talletia.softda.R;
import com.talletia.softda.moa.qrcode.bean.UserQR;
import com.talletia.softda.moa.qrcode.bean.UserQRInfo;
import com.talletia.softda.moa.qrcode.decoding.DecodeHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.talletia.account.SignedIn;
import org.robolectric.Shadows;

/** The scan screen: a user's card code (as the personal QR screen asks for it) shows who it names, a web address opens. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * Draws text as a 200x200 QR image: each set module of the ZXing bit matrix becomes an opaque
     * black pixel and every other pixel opaque white, stored row by row at index y*200+x.
     */
    private static Bitmap qrBitmap(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                pixels[y * 200 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void aUserCardCodeShowsTheUser() throws Exception {
        UserQRInfo info = new UserQRInfo();
        info.setUserUri("10002");
        info.setUserName("Li Lei");
        UserQR qr = new UserQR();
        qr.setActionName("QR_USER");
        qr.setActionInfo(info);

        // A round trip through a real image, so the JSON from getJsonStr must survive encoding and
        // decoding unchanged before handleDecode sees it.
        String decoded = DecodeHandler.decodeBitmap(qrBitmap(qr.getJsonStr(qr))).getText();
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        activity.handleDecode(decoded);

        assertEquals(activity.getString(R.string.capture_user_card, "Li Lei", "10002"),
                ((TextView) activity.findViewById(R.id.capture_result)).getText().toString());
    }

    @Test
    public void aWebAddressOpensAndOtherTextIsShown() {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // A plain https address is expected to start an ACTION_VIEW intent carrying the same
        // string as its data.
        activity.handleDecode("https://example.org/a");
        Intent view = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/a", view.getDataString());

        // JSON whose actionName is not a known action is put into the result field unchanged.
        activity.handleDecode("{\"actionName\":\"OTHER\"}");
        assertEquals("{\"actionName\":\"OTHER\"}", ((TextView) activity.findViewById(R.id.capture_result)).getText().toString());
    }

    @Test
    public void aPictureWithoutCodeGivesNothing() {
        // A new ARGB_8888 bitmap holds no code, and decodeBitmap returns null rather than a result
        // for it.
        Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        assertNull(DecodeHandler.decodeBitmap(blank));
    }
}
