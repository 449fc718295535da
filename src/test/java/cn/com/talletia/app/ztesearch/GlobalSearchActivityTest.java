/*
 * Robolectric tests that drive the global search screen against a search server started on a free
 * local port. Each test goes through search(), which starts the server, builds the activity with
 * extra_from 2, types a keyword and returns the list's adapter. Results come back on other
 * threads, so every check is wrapped in SearchTestSupport.waitUntil, which idles the main looper
 * until the rows appear or 10 s pass. count and first scan the adapter's mixed list of
 * ItemSortable rows by class, and pageOpenedByTapping fires the click listener and reads the url
 * of the screen it started. search() must run before any test reads the activity field.
 */
package cn.com.talletia.app.ztesearch;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.app.ztesearch.adapter.GlobalSearchAdapter;
import cn.com.talletia.app.ztesearch.bean.ContactInfo;
import cn.com.talletia.app.ztesearch.bean.ContentInfo;
import cn.com.talletia.app.ztesearch.bean.DocumentInfo;
import cn.com.talletia.app.ztesearch.bean.FixItemInfo;
import cn.com.talletia.app.ztesearch.bean.ItemSortable;
import cn.com.talletia.app.ztesearch.bean.ServiceInfo;
import cn.com.talletia.app.ztesearch.bean.SpaceInfo;
import cn.com.talletia.app.ztesearch.view.global.GlobalSearchActivity;
import cn.com.talletia.app.ztesearch.widget.CustomClearEditText;
import cn.com.talletia.app.ztesearch.widget.emptycatetory.DataEmptyView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Rule;
import cn.com.talletia.account.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class GlobalSearchActivityTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * Set by search(), which returns only the adapter; the layout and tapping tests read the
     * RecyclerView from it afterwards.
     */
    private GlobalSearchActivity activity;

    /** Opens the global search (as from the chats page) and types [keyword]; the result list's adapter. */
    private GlobalSearchAdapter search(String keyword) throws Exception {
        // Runs before the activity is built, so the search base URLs already point at the server
        // when the screen sends its first request; later calls reuse the same server.
        SearchTestSupport.server();
        // setup() runs create, start and resume, so the views exist before findViewById is called.
        activity = Robolectric.buildActivity(GlobalSearchActivity.class, new Intent().putExtra("extra_from", 2)).setup().get();
        ((CustomClearEditText) activity.findViewById(R.id.mCustomEditText)).setText(keyword);
        return (GlobalSearchAdapter) ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter();
    }

    @Test
    public void typingAKeywordListsTheHitsOfEveryCategory() throws Exception {
        GlobalSearchAdapter adapter = search("release");

        // Both categories are awaited because they may arrive separately; if 10 s pass, waitUntil
        // returns false and assertTrue fails.
        assertTrue(SearchTestSupport.waitUntil(() -> count(adapter.getData(), ContentInfo.class) > 0
                && count(adapter.getData(), DocumentInfo.class) > 0));
        List<String> pages = new ArrayList<>();
        List<String> docs = new ArrayList<>();
        List<Integer> headers = new ArrayList<>();
        // A single pass keeps adapter order, so the list comparisons below check both which ids
        // appear and their order.
        for (ItemSortable item : adapter.getData()) {
            if (item instanceof ContentInfo) pages.add(((ContentInfo) item).getId());
            if (item instanceof DocumentInfo) docs.add(((DocumentInfo) item).getId());
            if (item instanceof FixItemInfo) headers.add(item.getItemType());
        }
        // An exact list also means that no other ContentInfo row slipped in.
        assertEquals(List.of("page-1", "page-2"), pages);
        assertEquals(List.of("doc-1", "doc-3"), docs);
        assertEquals(0, count(adapter.getData(), ContactInfo.class));
        // containsAll lets other header item types be present; only 4 and 7 are required.
        assertTrue(headers.containsAll(List.of(4, 7)));
    }

    /** On a phone's height (Robolectric's default screen fits only three rows when the entity card comes first). */
    @Test
    @Config(qualifiers = "h640dp")
    public void rowsTakeTheirContentsHeightSoSeveralShowOnOneScreen() throws Exception {
        GlobalSearchAdapter adapter = search("release");
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);

        assertTrue(SearchTestSupport.waitUntil(() -> count(adapter.getData(), DocumentInfo.class) > 0));
        // After the data arrives, a further second of main-looper time lets layout passes and
        // posted work settle before any height is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The failure message is the list height followed by each child's height, for example
        // "1200: 300 150 150 150".
        StringBuilder heights = new StringBuilder(list.getHeight() + ":");
        for (int i = 0; i < list.getChildCount(); i++) heights.append(' ').append(list.getChildAt(i).getHeight());
        assertTrue(heights.toString(), list.getChildCount() >= 4);
        // Each row must be under half the list height; with a list 1200 px tall, every row must be
        // below 600 px.
        for (int i = 0; i < list.getChildCount(); i++) assertTrue(heights.toString(), list.getChildAt(i).getHeight() < list.getHeight() / 2);
    }

    @Test
    public void aKeywordWithNoHitsSaysThatNothingWasFound() throws Exception {
        GlobalSearchAdapter adapter = search("nothing-holds-this");

        // With no hits the adapter's empty layout gets a DataEmptyView as its first child, which
        // is the only sign this test waits for.
        assertTrue(SearchTestSupport.waitUntil(() -> adapter.getEmptyLayout().getChildAt(0) instanceof DataEmptyView));
    }

    @Test
    public void fileAndWebAppRowsOpenTheirPagesAndSpaceRowsShowTheirCounts() throws Exception {
        // Called before search() so that the tap's navigation runs in this test's application,
        // whose shadow records the started screen.
        SearchTestSupport.routeInThisApplication();
        GlobalSearchAdapter adapter = search("release");
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);

        // The space counts are awaited as well, because they can still be null when the space row
        // is already listed.
        assertTrue(SearchTestSupport.waitUntil(() -> count(adapter.getData(), DocumentInfo.class) > 0
                && count(adapter.getData(), ServiceInfo.class) > 0 && count(adapter.getData(), SpaceInfo.class) > 0
                && ((SpaceInfo) first(adapter, SpaceInfo.class)).getPageCount() != null
                && ((SpaceInfo) first(adapter, SpaceInfo.class)).getMemberCount() != null));
        // The wait above guarantees a SpaceInfo row exists, so first() does not return null here.
        SpaceInfo space = (SpaceInfo) first(adapter, SpaceInfo.class);
        assertEquals(Integer.valueOf(2), space.getMemberCount());
        // The page count is compared as a String while the member count is an Integer, matching
        // the two getters' types.
        assertEquals("2", space.getPageCount());
        // If no screen was started, pageOpenedByTapping returns null and this comparison fails
        // with null as the actual value.
        assertEquals("https://docs.example/preview/doc-1", pageOpenedByTapping(adapter, list, DocumentInfo.class));
        assertEquals("https://apps.example/release-tracker", pageOpenedByTapping(adapter, list, ServiceInfo.class));
    }

    /**
     * Returns the first row of the given class in list order, or null when none exists.
     */
    private static ItemSortable first(GlobalSearchAdapter adapter, Class<?> type) {
        for (ItemSortable item : adapter.getData()) if (type.isInstance(item)) return item;
        return null;
    }

    /** Taps the first row of [type]; the address of the web page screen it opened. */
    private static String pageOpenedByTapping(GlobalSearchAdapter adapter, RecyclerView list, Class<?> type) {
        // Calls the listener directly with the row's position, so the row does not need to be laid
        // out on screen.
        adapter.getOnItemClickListener().onItemClick(adapter, list, adapter.getData().indexOf(first(adapter, type)));
        // Runs the navigation posted to the main thread before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent, so each tap is read exactly once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getStringExtra("url");
    }

    /**
     * isInstance counts subclasses as well; package-private so other tests in this package can use
     * it.
     */
    static int count(List<?> rows, Class<?> type) {
        int n = 0;
        for (Object o : rows) if (type.isInstance(o)) n++;
        return n;
    }
}
