/*
 * Drives the upload screen from end to end. The document service opens it for a list of file
 * paths, and the screen checks each file and the network. Accepted files go to a local document
 * server, while their state is kept in the Realm store and shown in the list. Each test picks a
 * network type and opens the screen. It then waits on the looper until the store, the server or a
 * dialog reaches the expected point, and checks the outcome there.
 */
package cn.com.talletia.android.document;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.talletia.account.SignedIn;
import cn.com.talletia.android.document.activity.DocumentUploadActivity;
import cn.com.talletia.android.document.rnmanager.EMMSwitchManager;
import cn.com.talletia.android.document.upload.entity.DocumentFileEntity;
import io.realm.Realm;
import standin.documentserver.DocumentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The upload list: files the signed-in user hands to the document service go to the document server and the local store. */
@RunWith(RobolectricTestRunner.class)
public class DocumentUploadActivityTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * A fresh server is started in setUp and stopped in tearDown, so documents() only holds what
     * the current test uploaded.
     */
    private DocumentServer server;

    @Before
    public void setUp() throws Exception {
        server = DocumentTestSupport.startServer();
        // Emptying the store first is what lets the tests read the first stored entry as the one
        // they just uploaded.
        DocumentTestSupport.clearUploads();
        // The server is expected to record these library and folder ids as libraryId and folderId.
        // One test overrides the library id before opening the screen.
        EMMSwitchManager.Companion.setLibId("1001");
        EMMSwitchManager.Companion.setFolderId("2001");
        EMMSwitchManager.Companion.setSpaceId("NoSpaceID");
    }

    @After
    public void tearDown() {
        DocumentTestSupport.stopServer();
    }

    /** The upload screen as the document service opens it for [paths]. */
    private static DocumentUploadActivity open(String... paths) throws Exception {
        // Opens from the application context rather than from an activity, then builds the screen
        // from the intent the route started.
        DocumentTestSupport.service().openDocumentUploadList(DocumentTestSupport.app(), "en", new ArrayList<>(Arrays.asList(paths)));
        Intent started = DocumentTestSupport.nextStarted();
        return Robolectric.buildActivity(DocumentUploadActivity.class, started).setup().get();
    }

    private static List<DocumentFileEntity> stored() {
        // Runs a fresh query on each call, so conditions polled by idleUntil see entries as the
        // upload writes them.
        return Realm.getDefaultInstance().where(DocumentFileEntity.class).findAll();
    }

    private static String rowState(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.upload_list_rv);
        // The list is measured and laid out by hand at a fixed 1080 by 2000 size because a
        // RecyclerView only binds view holders during layout. Without this step the first row's
        // holder would not exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Returns null while the list has no first row yet, which the polling callers treat as not
        // done.
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.tv_upload_state)).getText().toString();
    }

    @Test
    public void fileOnWifiIsUploadedInChunksSavedToItsFolderAndShownDone() throws Exception {
        DocumentTestSupport.network(ConnectivityManager.TYPE_WIFI);
        // Two full chunks of 2097152 bytes plus 1000 bytes, so the last chunk is a short one.
        File file = DocumentTestSupport.file("report.pdf", 2 * 2097152 + 1000); // three chunks
        DocumentUploadActivity screen = open(file.getPath());

        // Waits until the first stored entry reaches state 2, the state the later check pairs with
        // the Uploaded label. Waiting only for a non-empty store would race the upload.
        DocumentTestSupport.idleUntil(() -> !stored().isEmpty() && Integer.valueOf(2).equals(stored().get(0).getUploadState()));
        assertEquals(1, server.documents().size());
        JsonObject doc = server.documents().get(0);
        assertEquals("1001", doc.get("libraryId").getAsString());
        assertEquals("2001", doc.get("folderId").getAsString());
        assertEquals("report.pdf", doc.get("fileName").getAsString());
        assertEquals(String.valueOf(file.length()), doc.get("fileSize").getAsString());
        assertEquals("10001", doc.get("ownerId").getAsString());

        DocumentFileEntity entity = stored().get(0);
        // At the end the entry is expected to show progress 100 and the PDF MIME type.
        assertEquals(Integer.valueOf(100), entity.getUploadProgress());
        assertEquals("application/pdf", entity.getFileType());
        DocumentTestSupport.idleUntil(() -> "Uploaded".equals(rowState(screen)));
        assertEquals("Uploaded", rowState(screen));
    }

    @Test
    public void uploadIntoALibraryTheServerDoesNotHaveFails() throws Exception {
        // Library 999 is one the server does not hold, so the upload is refused after the entry
        // has been stored.
        EMMSwitchManager.Companion.setLibId("999");
        DocumentTestSupport.network(ConnectivityManager.TYPE_WIFI);
        DocumentUploadActivity screen = open(DocumentTestSupport.file("notes.txt", 300).getPath());

        DocumentTestSupport.idleUntil(() -> !stored().isEmpty() && Integer.valueOf(-1).equals(stored().get(0).getUploadState()));
        assertEquals(Integer.valueOf(-1), stored().get(0).getUploadState());
        // A failed upload keeps the progress it had reached, 20 here, and the server records no
        // document.
        assertEquals(Integer.valueOf(20), stored().get(0).getUploadProgress());
        assertTrue(server.documents().isEmpty());
        DocumentTestSupport.idleUntil(() -> "Upload failed".equals(rowState(screen)));
        assertEquals("Upload failed", rowState(screen));
    }

    @Test
    public void filesOfRefusedTypesOrMissingAreLeftOutWithAWarning() throws Exception {
        DocumentTestSupport.network(ConnectivityManager.TYPE_WIFI);
        File ok = DocumentTestSupport.file("sheet.xlsx", 500);
        // Opens three paths: an .exe of a refused type, a .docx that is never written to disk, and
        // a valid .xlsx. Only the last may be stored and uploaded. Each rejected kind raises its
        // own toast, and the screen stays open.
        DocumentUploadActivity screen = open(DocumentTestSupport.file("setup.exe", 10).getPath(),
                new File(ok.getParent(), "gone.docx").getPath(), ok.getPath());

        // Waiting on the server rather than the store makes sure the accepted file actually went
        // out before the counts are checked.
        DocumentTestSupport.idleUntil(() -> !server.documents().isEmpty());
        assertEquals(1, stored().size());
        assertEquals("sheet.xlsx", stored().get(0).getFileName());
        assertTrue(ShadowToast.showedToast("Some files are of a type that cannot be uploaded"));
        assertTrue(ShadowToast.showedToast("Some files do not exist"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void onMobileDataTheUploadWaitsForConsentAndDecliningLeaves() throws Exception {
        DocumentTestSupport.network(ConnectivityManager.TYPE_MOBILE);
        DocumentUploadActivity screen = open(DocumentTestSupport.file("photo.png", 800).getPath());

        // On mobile data the screen asks before sending. await polls until a dialog has been
        // shown.
        Dialog ask = DocumentTestSupport.await(ShadowDialog::getLatestDialog);
        assertTrue(ask.isShowing());
        assertTrue(texts(ask.getWindow().getDecorView()).contains("You are on mobile data. Upload anyway?"));
        // the cancel button: the screen closes and nothing is sent
        clickText(ask.getWindow().getDecorView(), "Cancel");
        assertTrue(screen.isFinishing());
        assertTrue(server.documents().isEmpty());
        // Declining still leaves the file's entry in the store, at state 0, with nothing sent.
        assertEquals(Integer.valueOf(0), stored().get(0).getUploadState());
    }

    @Test
    public void withoutNetworkOnlyANoticeShows() throws Exception {
        // -1 makes the network helper report no active network at all.
        DocumentTestSupport.network(-1);
        DocumentUploadActivity screen = open(DocumentTestSupport.file("memo.doc", 100).getPath());

        Dialog notice = DocumentTestSupport.await(ShadowDialog::getLatestDialog);
        assertTrue(texts(notice.getWindow().getDecorView()).contains("No network. Connect and try again."));
        // Unlike declining on mobile data, the no-network notice leaves the screen open.
        assertFalse(screen.isFinishing());
        assertTrue(server.documents().isEmpty());
    }

    /**
     * Collects the text of every TextView under v in depth-first order. Buttons count too, since
     * they are TextViews.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(texts(g.getChildAt(i)));
            }
        }
        return out;
    }

    private static boolean clickText(View v, String text) {
        // contentEquals compares the CharSequence text character by character, so styled text
        // matches as well. The first match in depth-first order is clicked, and its performClick
        // result is returned.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // Returns false when no TextView in the tree has exactly this text, and then nothing is
        // clicked.
        return false;
    }
}
