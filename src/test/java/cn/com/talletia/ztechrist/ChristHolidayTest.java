/*
 * Robolectric tests for the holiday overlay. The first builds a topic list from JSON, starts the
 * overlay screen and checks that tapping the topic's entry hands its open parameters, as JSON, to
 * the app's URL callback. The second runs a local holiday server and calls checkADChrist twice:
 * without a token no screen starts, and with a token the screen shows the one valid topic plus the
 * close entry. The third checks the time-window test and the base64 helper. After every test the
 * application instance is destroyed so its state does not carry into the next one.
 */
package cn.com.talletia.ztechrist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.com.talletia.ztechrist.entity.TopicEntity;
import cn.com.talletia.ztechrist.manager.ChristHolidayApplication;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.util.List;

import standin.holidayserver.HolidayServer;

@RunWith(RobolectricTestRunner.class)
public class ChristHolidayTest {

    /**
     * One topic whose window starts at 0 and ends far in the future, so it counts as open at any
     * current time.
     */
    private static final String TOPICS = "[{\"id\":\"t1\",\"name\":\"Holiday\",\"start\":\"0\",\"end\":\"99999999999999\","
            + "\"data\":{\"openParam\":{\"msg_type\":1}}}]";

    @After
    public void tearDown() {
        // Guards the teardown for a test that never created the application instance.
        if (ChristHolidayApplication.getInstance() != null) {
            ChristHolidayApplication.getInstance().onDestroy();
        }
    }

    @Test
    public void holidayScreenOpensTopic() {
        // A one-element array lets the lambda below store the URL, since a local variable captured
        // by a lambda must be effectively final.
        final String[] opened = new String[1];
        ChristHolidayApplication app = ChristHolidayApplication.getHolidayApplication(RuntimeEnvironment.getApplication());
        app.iOpenUrlInterface = url -> opened[0] = url;
        app.setUserNo("u1");
        // The anonymous TypeToken subclass keeps the generic type List<TopicEntity> so Gson builds
        // TopicEntity objects rather than maps.
        List<TopicEntity> topics = new Gson().fromJson(TOPICS, new TypeToken<List<TopicEntity>>() { }.getType());
        ChristMainActivity.actionStart(RuntimeEnvironment.getApplication(), topics);
        // Under Robolectric, actionStart only records the intent. The test takes it back here and
        // builds the activity itself with setup, which runs create, start and resume.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChristMainActivity activity = Robolectric.buildActivity(ChristMainActivity.class, started).setup().get();
        // The first child of the content view is the vertical list of entries, and its first child
        // is the topic's TextView.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView item = (TextView) root.getChildAt(0);
        assertEquals("Holiday", item.getText().toString());
        item.performClick();
        // The expected 1.0 comes from Gson reading an untyped JSON number as a Double. The topic's
        // openParam is sent under the key src_param.
        assertEquals("{\"src_param\":{\"msg_type\":1.0}}", opened[0]);
    }

    /** Runs the main looper until a screen starts (the topics come on another thread), at most 10 s. */
    private static Intent nextStarted() throws InterruptedException {
        // Ten-second deadline. When it passes, the loop ends and null is returned, which the
        // server test relies on to show that nothing started.
        long end = System.currentTimeMillis() + 10_000;
        Intent started = null;
        while (started == null && System.currentTimeMillis() < end) {
            // Runs the tasks posted to the main thread, so a result handed over from the
            // background thread gets its chance to start the screen.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Short pause between polls gives the background thread time to progress without
            // spinning.
            if (started == null) Thread.sleep(20);
        }
        return started;
    }

    @Test
    public void topicsOfTheServerOpenTheOverlay() throws Exception {
        // The server is stopped in the finally block, so its port is freed even when an assertion
        // fails.
        HolidayServer server = HolidayServer.start(HolidayServer.DEFAULT_PORT, new File(HolidayServer.DEFAULT_TOPICS));
        try {
            // without a token the server refuses and no overlay opens
            ADChristImpl.getInstance().checkADChrist(RuntimeEnvironment.getApplication(), "10001", "", "en_US", true, "1", url -> { });
            // This waits the full ten seconds, because success here means no screen ever starts.
            assertEquals(null, nextStarted());
            // Destroying the instance makes the second check start fresh rather than reuse state
            // from the refused call.
            ChristHolidayApplication.getInstance().onDestroy();

            ADChristImpl.getInstance().checkADChrist(RuntimeEnvironment.getApplication(), "10001", "token", "en_US", true, "1", url -> { });
            Intent started = nextStarted();
            ChristMainActivity activity = Robolectric.buildActivity(ChristMainActivity.class, started).setup().get();
            LinearLayout root = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            // the topic of another user and the one that has ended stay out
            assertEquals(2, root.getChildCount()); // the topic and the close entry
            // The only topic left is the first entry.
            assertEquals("Happy Spring Festival", ((TextView) root.getChildAt(0)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void holidayWindowIsHalfOpenAndRejectsBadInput() {
        ChristHolidayApplication app = ChristHolidayApplication.getHolidayApplication(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // A window that began 1 s ago and ends in 100 s contains the current time.
        assertTrue(app.isHolidayBegin(String.valueOf(now - 1000), String.valueOf(now + 100000)));
        // A window whose end is 1 ms before the current time is already over.
        assertFalse(app.isHolidayBegin("0", String.valueOf(now - 1)));
        // Non-numeric bounds give false rather than an exception, and so does an empty start.
        assertFalse(app.isHolidayBegin("x", "y"));
        assertFalse(app.isHolidayBegin("", "1"));
        assertEquals("WVdJPQ==", ChristHolidayApplication.getBase64("ab"));
        // A null input yields an empty string instead of throwing.
        assertEquals("", ChristHolidayApplication.getBase64(null));
    }
}
