/*
 * Tests file choice for the React Native document screen, with a user signed in by the SignedIn
 * rule. The main test follows one file the whole way: the React module asks for the picker with a
 * library, a folder and the screen to refresh, the picker returns the chosen path, the result goes
 * back to the document screen, and the upload list opens with those values. Leaving the upload
 * list then emits a refresh event to JavaScript. ShadowLog is cleared just before each step whose
 * JavaScript events are checked, so that sentToJs holds only that step's events.
 */
package cn.com.talletia.android.document;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import cn.com.talletia.android.document.activity.DocumentUploadActivity;
import cn.com.talletia.android.document.activity.RnDocumentActivity;
import cn.com.talletia.android.document.filepicker.LFilePickerActivity;
import cn.com.talletia.android.document.filepicker.utils.Constant;
import cn.com.talletia.android.document.rnmanager.EMMSwitchManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Rule;
import cn.com.talletia.account.SignedIn;

/** The React document screen's file choice: the picker, and the upload list it leads to. */
@RunWith(RobolectricTestRunner.class)
public class DocumentFilePickerTest {
    /**
     * Each test needs a signed-in user, so the rule signs in before the test and signs out after
     * it.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Test
    public void filesPickedOnTheDocumentScreenGoToTheUploadListOfTheirFolder() throws Exception {
        // Read permission is granted so that the picker can list external storage and find the
        // file written next.
        shadowOf(DocumentTestSupport.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File picked = new File(Environment.getExternalStorageDirectory(), "minutes.docx");
        // Three bytes are enough, because only the file's name and path matter to the picker and
        // the upload list.
        java.nio.file.Files.write(picked.toPath(), new byte[]{1, 2, 3});
        // openDocumentList starts RnDocumentActivity; nextStarted returns that intent, so the
        // screen is built exactly as the service asked.
        DocumentTestSupport.service().openDocumentList(Robolectric.buildActivity(Activity.class).setup().get(), "en");
        RnDocumentActivity screen = Robolectric.buildActivity(RnDocumentActivity.class, DocumentTestSupport.nextStarted()).setup().get();

        // the React side asks for the picker, naming where the files go
        EMMSwitchManager module = DocumentTestSupport.service().getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(EMMSwitchManager.class);
        // 1001 and 2001 come back on the upload intent as LIBID and FOLDERID, and MAIN names the
        // screen whose refresh event is checked at the end.
        module.showFileManage("1001", "2001", "NoSpaceID", "MAIN", null);
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LFilePickerActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(Constant.REQUESTCODE_FILE_FROM_ACTIVITY, ask.requestCode);

        LFilePickerActivity picker = Robolectric.buildActivity(LFilePickerActivity.class, ask.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.lfile_list);
        // RecyclerView creates view holders only after measure and layout, so the list is given a
        // fixed 1080 by 2000 size before rows are looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        int at = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Clicks the row whose name matches and records its position in at, so the assert
            // below fails if the file was not listed.
            if ("minutes.docx".contentEquals(((android.widget.TextView) row.findViewById(R.id.lfile_item_name)).getText())) {
                row.performClick();
                at = i;
            }
        }
        assertTrue(at >= 0);
        // The add button returns the selected paths as the result and finishes the picker.
        picker.findViewById(R.id.lfile_add).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Collections.singletonList(picked.getPath()), result.getStringArrayListExtra(Constant.RESULT_INFO));

        // the answer reaches the React module, which opens the upload list for those files
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, result);
        Intent upload = DocumentTestSupport.await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(DocumentUploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("1001", upload.getStringExtra("LIBID"));
        assertEquals("2001", upload.getStringExtra("FOLDERID"));
        assertEquals(new ArrayList<>(Collections.singletonList(picked.getPath())), upload.getSerializableExtra("PATH"));

        // leaving the upload list asks the screen it came from ("MAIN") to reload
        DocumentTestSupport.network(-1);
        DocumentUploadActivity uploadScreen = Robolectric.buildActivity(DocumentUploadActivity.class, upload).setup().get();
        // Cleared here so that sentToJs holds only the events caused by the back press.
        ShadowLog.clear();
        // Back is sent through onKeyDown, which must both finish the screen and emit the refresh
        // for MAIN.
        uploadScreen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(uploadScreen.isFinishing());
        assertTrue(DocumentTestSupport.sentToJs().contains("RCTDeviceEventEmitter.emit [RefreshMainData, ]"));
    }

    @Test
    public void pickerWithNothingChosenStaysOpen() throws Exception {
        // Opened with nothing chosen; EXTRA_NOT_FOUND_FILES carries the message the picker shows
        // when nothing is selected.
        Intent intent = new Intent(DocumentTestSupport.app(), LFilePickerActivity.class)
                .putExtra(LFilePickerActivity.EXTRA_NOT_FOUND_FILES, "Choose at least one file");
        LFilePickerActivity picker = Robolectric.buildActivity(LFilePickerActivity.class, intent).setup().get();
        // With no selection, the add button shows that message as a toast and leaves the picker
        // open.
        picker.findViewById(R.id.lfile_add).performClick();
        assertTrue(!picker.isFinishing());
        assertEquals("Choose at least one file", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileKindChoiceGoesToTheReactSideAsAPrivateOrSpaceUpload() throws Exception {
        DocumentTestSupport.service().openDocumentList(Robolectric.buildActivity(Activity.class).setup().get(), "en");
        Robolectric.buildActivity(RnDocumentActivity.class, DocumentTestSupport.nextStarted()).setup();
        // selectFilesToUpload needs a fragment attached to an activity, and commitNow attaches it
        // at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "doc").commitNow();
        ShadowLog.clear();

        // The kind image becomes the UPLOADFILE value of a PRIVATEUPLOADFILE event, and that event
        // must be the only one sent to JavaScript after the log was cleared.
        DocumentTestSupport.service().selectFilesToUpload(fragment, "image");

        assertEquals(Collections.singletonList("RCTDeviceEventEmitter.emit [PRIVATEUPLOADFILE, {UPLOADFILE=image}]"),
                DocumentTestSupport.sentToJs());
    }
}
