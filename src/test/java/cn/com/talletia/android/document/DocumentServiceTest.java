/*
 * Checks that the document service reached through the router starts the right React Native screen
 * with the right launch properties. Each test asks the service to open something from a plain
 * activity and takes the intent the application was asked to start. It then builds the target
 * activity from that intent with Robolectric and reads the ReactRootView's module name and app
 * properties. The key-press test instead reads, from the log, what the screen emitted to the JS
 * side.
 */
package cn.com.talletia.android.document;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactRootView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.com.talletia.android.document.activity.RnDocumentActivity;
import cn.com.talletia.android.document.activity.RnPreviewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Rule;
import cn.com.talletia.account.SignedIn;

/** The document service route and the React screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class DocumentServiceTest {
    /**
     * A signed-in account is set up around each test by this JUnit rule.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Test
    public void documentListOpensTheReactDocumentScreenInTheAskedLanguage() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DocumentTestSupport.service().openDocumentList(from, "en");

        // The route may start the screen from other threads. nextStarted therefore idles the main
        // looper until the intent appears instead of reading it at once.
        Intent started = DocumentTestSupport.nextStarted();
        assertEquals(RnDocumentActivity.class.getName(), started.getComponent().getClassName());
        // Building from the started intent makes the screen read exactly the extras the service
        // put there.
        RnDocumentActivity screen = Robolectric.buildActivity(RnDocumentActivity.class, started).setup().get();
        ReactRootView root = screen.getMReactRootView();
        assertEquals("EMMReactNative", root.getJSModuleName());
        Bundle props = root.getAppProperties();
        assertEquals("en", props.getString("language"));
        // A list opened this way carries channel 0 and a docOption key. A preview opened for a
        // share must carry no docOption.
        assertEquals(0, props.getInt("channel"));
        assertTrue(props.containsKey("docOption"));
        // The React root must be the first child of the content view, so the screen shows nothing
        // ahead of it.
        assertEquals(root, ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void sharedDocumentOpensThePreviewWithTheSharedDocument() throws Exception {
        // The share arrives nested under src_param.share_param. Only that inner object is expected
        // back, serialized as a JSON string into the shareDocument property.
        JSONObject share = new JSONObject("{\"src_param\":{\"share_param\":"
                + "{\"document_id\":\"D-42\",\"file_name\":\"plan.docx\",\"version_num\":\"3\"}}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DocumentTestSupport.service().openDocumentDetail(from, "zh", share);

        Intent started = DocumentTestSupport.nextStarted();
        assertEquals(RnPreviewActivity.class.getName(), started.getComponent().getClassName());
        RnPreviewActivity screen = Robolectric.buildActivity(RnPreviewActivity.class, started).setup().get();
        Bundle props = screen.getMReactRootView().getAppProperties();
        assertEquals("zh", props.getString("language"));
        JSONObject shared = new JSONObject(props.getString("shareDocument"));
        assertEquals("D-42", shared.getString("document_id"));
        assertEquals("plan.docx", shared.getString("file_name"));
        assertEquals("3", shared.getString("version_num"));
        assertFalse(props.containsKey("docOption"));
    }

    @Test
    public void shareMessageWithoutShareParamsOpensNothing() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DocumentTestSupport.service().openDocumentDetail(from, "zh", new JSONObject("{\"src_param\":{}}"));
        // There is nothing to wait for here, so the looper runs for the whole second with a
        // condition that never holds. This gives a late start time to show up before the test
        // checks that none happened.
        DocumentTestSupport.idleUntil(() -> false, 1000);
        assertNull(shadowOf(DocumentTestSupport.app()).getNextStartedActivity());
    }

    @Test
    public void previewKeysTurnPagesAndLeaveFullScreenOnTheReactSide() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DocumentTestSupport.service().openDocumentDetail(from, "en", new JSONObject("{\"src_param\":{\"share_param\":{\"document_id\":\"D-1\"}}}"));
        RnPreviewActivity screen = Robolectric.buildActivity(RnPreviewActivity.class, DocumentTestSupport.nextStarted()).setup().get();
        // Clears the log so only the emits caused by the key presses below are compared.
        ShadowLog.clear();

        // Each press is consumed by the screen, so dispatchKeyEvent returns true. Down arrow maps
        // to nextPage, page up to previewPage and escape to exitScreen, each sent as a FlipOver
        // event.
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_UP)));
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE)));
        // a release goes the usual way and tells the React side nothing
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));

        // The list must hold exactly these three entries in press order, so the release above must
        // add nothing.
        assertEquals(java.util.Arrays.asList(
                "RCTDeviceEventEmitter.emit [FlipOver, nextPage]",
                "RCTDeviceEventEmitter.emit [FlipOver, previewPage]",
                "RCTDeviceEventEmitter.emit [FlipOver, exitScreen]"), DocumentTestSupport.sentToJs());
    }
}
