/*
 * Drives the meeting QR code activity under Robolectric with a signed-in user. Each test opens the
 * activity with an intent that carries call and conference extras, then waits for a QR code result
 * or pushes one in. The success path waits for the core's answer, which arrives on a background
 * thread named qr-code, so the polling helper runs the main looper between sleeps. The failure
 * paths read the latest toast. The after-method joins that thread and drains the main queue, so no
 * test leaves a pending answer for the next.
 */
package com.talletia.softda.sdk_ucsp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.sdk.ps.bean.QRCodeResult;
import com.talletia.softda.sdk_ucsp.util.UcspManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.talletia.account.SignedIn;

/** The meeting QR code screen: the meeting's card, and the code the conference core writes and sends back. */
@RunWith(RobolectricTestRunner.class)
public class MeetingQrCodeActivityTest
{
    /**
     * JUnit applies this rule around each test in the class.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * The core answers each request half a second later on its own thread. Its event is handled
     * here: an event left in the main queue when the looper is reset would stop every later event
     * from a background thread.
     */
    @After
    public void takeLateAnswers() throws InterruptedException
    {
        // Every live thread is scanned by name, because the test holds no reference to the thread
        // that delivers the answer.
        for (Thread thread : Thread.getAllStackTraces().keySet())
        {
            if ("qr-code".equals(thread.getName()))
            {
                // join waits until that thread ends, so its answer has been posted before the
                // queue is drained below.
                thread.join();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() runs the activity through create, start and resume. The confId is passed as given,
     * so null yields an intent whose conference id extra is null.
     */
    private static MeetingQrCodeActivity open(String confId)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingQrCodeActivity.class);
        intent.putExtra("key_call_id", "call-1");
        intent.putExtra("key_conf_id", confId);
        intent.putExtra("key_conf_uri", "900100");
        intent.putExtra("key_conf_name", "Weekly sync");
        intent.putExtra("key_conf_initiator", "Alice");
        return Robolectric.buildActivity(MeetingQrCodeActivity.class, intent).setup().get();
    }

    /**
     * Polls the condition up to 500 times, sleeping 20 ms and then running queued main-thread work
     * each time. After about 10 seconds it gives up without failing, and the caller's own
     * assertion reports the timeout.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException
    {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theCodeFromTheConferenceCoreShowsWithTheSendButton() throws Exception
    {
        MeetingQrCodeActivity activity = open("conf-1");
        assertEquals("Weekly sync", ((TextView) activity.findViewById(R.id.tv_meeting_title)).getText().toString());
        assertEquals(activity.getString(R.string.conf_initiator) + "Alice",
                ((TextView) activity.findViewById(R.id.tv_meeting_initiator)).getText().toString());
        View send = activity.findViewById(R.id.tv_send_to_chat);
        // The wait lets the answer from the background thread reach the main looper and show the
        // button.
        idleUntil(() -> send.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, send.getVisibility());
    }

    @Test
    public void aRefusedCodeShowsItsResultCode() throws Exception
    {
        MeetingQrCodeActivity activity = open("conf-1");
        QRCodeResult result = new QRCodeResult();
        result.resultCode = 500;
        result.filePath = "";
        // Pushes a result with code 500 and an empty path straight into the manager's notify
        // method, without waiting for the core's own answer.
        UcspManager.getInstance().getMeetingQrCodeNotify(result);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // The toast is the failure text followed by the result code in brackets, so code 500 gives
        // the text plus [500].
        assertEquals(activity.getString(R.string.str_get_qr_code_fail) + "[500]", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMeetingWithoutIdIsNotAskedForAndFailsWithCodeZero()
    {
        // With a null conference id, the failure toast is expected right after setup with no
        // waiting, and the code in brackets is 0.
        MeetingQrCodeActivity activity = open(null);

        assertEquals(activity.getString(R.string.str_get_qr_code_fail) + "[0]", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.tv_send_to_chat).getVisibility() != View.VISIBLE);
    }
}
