/*
 * Tests the single-category search screens under Robolectric, with the SignedIn rule and
 * SearchTestSupport.server() called before each screen opens. open builds a screen with the
 * keyword in extra_keywords and idles the main looper. rows reads the data list of the screen's
 * BaseQuickAdapter, and ids maps those rows to document or knowledge ids. filter works a filter
 * dialog: it may pick an option, may open a value screen and choose and confirm a FilterBucket
 * there by key, and then confirms the dialog. keeps searches, checks the starting ids, filters and
 * waits for one id to remain. tapFirstRow taps the first row and returns the started intent.
 */
package cn.com.talletia.app.ztesearch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.account.SignedIn;
import cn.com.talletia.app.space.ui.activity.ContentDetailActivity;
import cn.com.talletia.app.ztesearch.bean.DocumentInfo;
import cn.com.talletia.app.ztesearch.bean.FilterBucket;
import cn.com.talletia.app.ztesearch.bean.SpaceInfo;
import cn.com.talletia.app.ztesearch.bean.SupportInfo;
import cn.com.talletia.app.ztesearch.bean.bigzee.DiscoverContent;
import cn.com.talletia.app.ztesearch.view.bigzee.BigZeeSearchActivity;
import cn.com.talletia.app.ztesearch.view.contact.ContactSearchActivity;
import cn.com.talletia.app.ztesearch.view.content.ContentSearchActivity;
import cn.com.talletia.app.ztesearch.view.document.DocumentSearchActivity;
import cn.com.talletia.app.ztesearch.view.news.NewsSearchActivity;
import cn.com.talletia.app.ztesearch.view.space.SpaceSearchActivity;
import cn.com.talletia.app.ztesearch.view.support.SupportSearchActivity;
import cn.com.talletia.app.ztesearch.widget.emptycatetory.DataEmptyView;
import com.talletia.softda.moa.ChattingActivity;
import standin.workserver.WorkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The one-category search screens: rows that open their targets, their filter dialogs and the rows a filter (its choices, owners, libraries, creators) keeps, Big Zee's discover search, the space search's counts. */
@RunWith(RobolectricTestRunner.class)
public class CategorySearchTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    private static Activity open(Class<? extends Activity> screen, String keyword) throws Exception {
        SearchTestSupport.server();
        // The keyword is passed in the extra_keywords extra; an empty one leaves the search to
        // text typed later.
        Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("extra_keywords", keyword)).setup().get();
        // Idling the main looper runs the work the screen posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the screen's filter button: the dialog opens showing "any time" as the chosen range. */
    private static Dialog openFilter(Class<? extends Activity> screen) throws Exception {
        // Each dialog check opens a fresh screen with the keyword release.
        open(screen, "release").findViewById(R.id.mTvFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Every dialog opened this way must show the unlimited time range as chosen by default.
        assertChosen(dialog, R.id.mTimeUnlimited);
        return dialog;
    }

    /**
     * An option counts as chosen when its text is drawn in the menu_text color, resolved through
     * the dialog's own context.
     */
    private static void assertChosen(Dialog dialog, int option) {
        assertEquals(ContextCompat.getColor(dialog.getContext(), R.color.menu_text),
                ((TextView) dialog.findViewById(option)).getCurrentTextColor());
    }

    @Test
    public void theFileFilterShowsTheChosenPermissionAndTime() throws Exception {
        // The file dialog also defaults to all permissions.
        assertChosen(openFilter(DocumentSearchActivity.class), R.id.mPermissionAll);
    }

    @Test
    public void thePageFilterShowsTheChosenTime() throws Exception {
        // The test passes when openFilter's own checks hold for this screen.
        openFilter(ContentSearchActivity.class);
    }

    @Test
    public void theKnowledgeFilterShowsTheChosenTime() throws Exception {
        openFilter(SupportSearchActivity.class);
    }

    private static List<?> rows(Activity activity) {
        // Rows are read from the adapter's data, not from views, so no layout is needed.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter()).getData();
    }

    @Test
    public void bigZeeListsThePagesThatHoldTheKeyword() throws Exception {
        // Typing the keyword starts the search; the row wait that follows shows two pages came
        // back, in this order.
        Activity activity = open(BigZeeSearchActivity.class, "");
        ((EditText) activity.findViewById(R.id.mCategoryEditText)).setText("release");
        assertTrue(SearchTestSupport.waitUntil(() -> rows(activity).size() == 2));
        assertEquals("page-1", ((DiscoverContent) rows(activity).get(0)).getId());
        assertEquals("page-2", ((DiscoverContent) rows(activity).get(1)).getId());
    }

    @Test
    public void spaceRowsShowTheirMemberAndPageCounts() throws Exception {
        Activity activity = open(SpaceSearchActivity.class, "release");
        // The wait also requires both counts to be non-null, so the asserts read a row whose
        // counts are set.
        assertTrue(SearchTestSupport.waitUntil(() -> rows(activity).size() == 1
                && ((SpaceInfo) rows(activity).get(0)).getPageCount() != null
                && ((SpaceInfo) rows(activity).get(0)).getMemberCount() != null));
        SpaceInfo space = (SpaceInfo) rows(activity).get(0);
        assertEquals(Integer.valueOf(2), space.getMemberCount());
        // The member count is an Integer while the page count is a String.
        assertEquals("2", space.getPageCount());
    }

    /** Searches [screen] for [keyword] and taps its first row; the screen that the tap opened. */
    private static Intent tapFirstRow(Class<? extends Activity> screen, String keyword) throws Exception {
        SearchTestSupport.routeInThisApplication();
        Activity activity = open(screen, keyword);
        assertTrue(SearchTestSupport.waitUntil(() -> !rows(activity).isEmpty()));
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Calls the item click listener directly with position 0, as a tap on the first row would.
        adapter.getOnItemClickListener().onItemClick(adapter, list, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Read from the application's shadow, which also records activities the screen itself
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pageNewsAndContactRowsOpenTheirTargets() throws Exception {
        Intent page = tapFirstRow(ContentSearchActivity.class, "release");
        assertEquals(ContentDetailActivity.class.getName(), page.getComponent().getClassName());
        // News rows pass their link in the url extra.
        assertEquals("https://news.example/1", tapFirstRow(NewsSearchActivity.class, "release").getStringExtra("url"));
        assertEquals(ChattingActivity.class.getName(), tapFirstRow(ContactSearchActivity.class, "zhang").getComponent().getClassName());
    }

    @Test
    public void aFileRowOpensItsPageTitledWithTheFileName() throws Exception {
        Intent file = tapFirstRow(DocumentSearchActivity.class, "release");
        assertEquals("https://docs.example/preview/doc-1", file.getStringExtra("url"));
        assertEquals("release-notes.pdf", file.getStringExtra("title"));
    }

    @Test
    public void aPageRowOpensThePageWithItsTitleAndBody() throws Exception {
        // A work server is started for this page's content and is stopped in finally, even if an
        // assertion fails.
        WorkServer pages = WorkServer.start(WorkServer.DEFAULT_PORT, new File(WorkServer.DEFAULT_DATA));
        try {
            Activity page = Robolectric.buildActivity(ContentDetailActivity.class, tapFirstRow(ContentSearchActivity.class, "weekly")).setup().get();
            TextView title = page.findViewById(R.id.contentDetailTitle);
            // The title arrives after a request; contentEquals compares it with the CharSequence
            // that the view holds.
            assertTrue(SearchTestSupport.waitUntil(() -> "Weekly report".contentEquals(title.getText())));
            assertEquals("Progress of the search project", ((TextView) page.findViewById(R.id.contentDetailBody)).getText().toString());
        } finally {
            pages.stop();
        }
    }

    /** Opens the filter dialog, chooses [option] and confirms. */
    private static void filter(Activity activity, int option) throws Exception {
        // add 0 means no value screen is opened.
        filter(activity, option, 0, null);
    }

    /**
     * Opens the filter dialog, chooses [option] (0: none) and, on the value screen that [add] opens,
     * the value [key] (confirmed there), and confirms.
     */
    private static void filter(Activity activity, int option, int add, String key) throws Exception {
        activity.findViewById(R.id.mTvFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The option is clicked before any value screen opens, so both choices are in place when
        // the dialog is confirmed.
        if (option != 0) dialog.findViewById(option).performClick();
        if (add != 0) {
            dialog.findViewById(add).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The value screen differs per add button, so it is built from the class named in the
            // started intent.
            Activity values = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            RecyclerView list = values.findViewById(R.id.mRecyclerView);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            // The probe sets only key; contains and indexOf find the screen's entry through
            // FilterBucket's equals.
            FilterBucket value = new FilterBucket();
            value.key = key;
            // On failure the message lists the entries the value screen offered.
            assertTrue(adapter.getData().toString(), adapter.getData().contains(value));
            adapter.getOnItemClickListener().onItemClick(adapter, list, adapter.getData().indexOf(value));
            // The value screen confirms its own choice before the dialog is confirmed.
            values.findViewById(R.id.mTvConfirm).performClick();
        }
        dialog.findViewById(R.id.mTvConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Searches [screen] for [keyword] (all of [ids] found), filters as [filter] does; whether only [kept] stays. */
    private static boolean keeps(Class<? extends Activity> screen, String keyword, List<String> ids, int option, int add, String key, String kept) throws Exception {
        Activity activity = open(screen, keyword);
        // The starting ids must match exactly and in order, so a later single id shows that the
        // filter removed the others.
        assertTrue(SearchTestSupport.waitUntil(() -> ids(activity).equals(ids)));
        filter(activity, option, add, key);
        // Returns false instead of failing, so the caller's assertTrue reports the result.
        return SearchTestSupport.waitUntil(() -> ids(activity).equals(List.of(kept)));
    }

    private static List<String> ids(Activity activity) {
        List<String> ids = new ArrayList<>();
        // Rows are either DocumentInfo or SupportInfo; any other type fails the cast.
        for (Object row : rows(activity)) ids.add(row instanceof DocumentInfo ? ((DocumentInfo) row).getId() : ((SupportInfo) row).getId());
        return ids;
    }

    @Test
    public void theFaqChoiceKeepsTheFaqEntriesOnly() throws Exception {
        // Of the two entries, only kl-1 is kept by the FAQ choice.
        assertTrue(keeps(SupportSearchActivity.class, "the", List.of("kl-1", "kl-2"), R.id.mFAQ, 0, null, "kl-1"));
    }

    @Test
    public void choosingAnOwnerALibraryOrACreatorNarrowsTheRows() throws Exception {
        List<String> icenterFiles = List.of("doc-1", "doc-2");
        // Each call opens a new screen. A creator alone keeps doc-2, the mTvICenter option with
        // library lib-mobile keeps doc-1, and for knowledge entries creator 10086002 keeps kl-1.
        assertTrue(keeps(DocumentSearchActivity.class, "icenter", icenterFiles, 0, R.id.mAddCreator, "10086004", "doc-2"));
        assertTrue(keeps(DocumentSearchActivity.class, "icenter", icenterFiles, R.id.mTvICenter, R.id.mAddLibrary, "lib-mobile", "doc-1"));
        assertTrue(keeps(SupportSearchActivity.class, "the", List.of("kl-1", "kl-2"), 0, R.id.mAddCreator, "10086002", "kl-1"));
    }

    @Test
    public void thePermissionAndWeekFiltersDropTheFilesThatDoNotMatch() throws Exception {
        Activity activity = open(DocumentSearchActivity.class, "release");
        assertTrue(SearchTestSupport.waitUntil(() -> rows(activity).size() == 2));
        // The readable-permission option leaves doc-1 of the two release files.
        filter(activity, R.id.mPermissionReadable);
        assertTrue(SearchTestSupport.waitUntil(() -> rows(activity).size() == 1
                && "doc-1".equals(((DocumentInfo) rows(activity).get(0)).getId())));
        filter(activity, R.id.mTimeWeek); // the stored files are from 2024
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter();
        // An empty result must show a DataEmptyView as the adapter's empty layout, not just an
        // empty list.
        assertTrue(SearchTestSupport.waitUntil(() -> rows(activity).isEmpty() && adapter.getEmptyLayout().getChildAt(0) instanceof DataEmptyView));
    }
}
