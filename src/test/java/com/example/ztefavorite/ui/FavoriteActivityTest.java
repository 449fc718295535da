/*
 * Exercises the favourites screens against a FavoriteServer that FavoriteServerRule starts for
 * each test, with a user signed in. The tests cover the list's first page and its order, opening a
 * merged favourite into its messages, and deleting a favourite that belongs to a merged one after
 * a second page has loaded. They also cover search hits and their replacement by a new keyword,
 * the empty view, and opening a page favourite served by a WorkServer. Each test waits with
 * FavoriteServerRule.idleUntil for server answers. The helpers searchScreen, title and tap find
 * fragments, rows and dialog buttons.
 */
package com.example.ztefavorite.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ztefavorite.FavoriteServerRule;
import com.example.ztefavorite.R;
import com.example.ztefavorite.adapter.FavoriteAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import cn.com.talletia.account.SignedIn;
import cn.com.talletia.app.space.ui.activity.ContentDetailActivity;
import cn.com.talletia.message.MergedFavoriteActivity;
import com.talletia.softda.MainService;
import standin.workserver.WorkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    /**
     * Each test gets a new server read from the store file, so each one starts from the same
     * favourites and a deletion does not carry over to the next test.
     */
    @Rule
    public FavoriteServerRule rule = new FavoriteServerRule();
    @Rule
    public SignedIn signedIn = new SignedIn(); // the favourites list is kept for the signed-in user

    @Test
    public void listShowsTheServersFavoritesNewestFirst() throws Exception {
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.favoriteRecyclerView);
        // The adapter can still be null before the first answer arrives, so the condition checks
        // for null before it counts rows.
        FavoriteServerRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // Thirty rows make one page; the store holds 31, as the load-more tests show.
        assertEquals(30, list.getAdapter().getItemCount()); // the first page
        assertEquals("Onboarding guide", title(list, 0));
    }

    @Test
    public void aMergedFavouriteShowsItsMessages() throws Exception {
        MainService.init(RuntimeEnvironment.getApplication()); // the message service starts its screens from the IM's context
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.favoriteRecyclerView);
        FavoriteServerRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Only rows that are laid out are children of the RecyclerView; each of these that
        // contains llFavoriteMergeOne is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.llFavoriteMergeOne) != null) list.getChildAt(i).performClick();
        }
        // The merged view is started from the application's context, so its intent is read from
        // the application's shadow rather than the activity's.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MergedFavoriteActivity merged = Robolectric.buildActivity(MergedFavoriteActivity.class, shown).setup().get();
        // The merged screen's content is a ListView placed directly under android.R.id.content, so
        // its first child is taken.
        ListView rows = (ListView) ((ViewGroup) merged.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, rows.getCount());
        // Each row's text ends with a line break followed by the message, so endsWith ignores
        // whatever comes before that break.
        assertTrue(rows.getItemAtPosition(0).toString().endsWith("\nKick-off is at 9 tomorrow"));
        assertTrue(rows.getItemAtPosition(1).toString().endsWith("\nRoom 301 is booked"));
    }

    @Test
    public void viewMessagesOfTheRemindersMergedFavouriteListsAllItsMessages() throws Exception {
        MainService.init(RuntimeEnvironment.getApplication());
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.favoriteRecyclerView);
        FavoriteServerRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // the second page: the favourites cache then holds that page only
        ((SmartRefreshLayout) activity.findViewById(R.id.favoriteRefreshLayout)).autoLoadMore();
        // A second of looper time lets the refresh layout's load-more run and send the request
        // before the test waits for the 31st row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FavoriteServerRule.idleUntil(() -> list.getAdapter().getItemCount() > 30);
        assertEquals(31, list.getAdapter().getItemCount());
        // scroll to the end (each row is bound) and remove favourite 9, a message of the merged favourite 8
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and given 100 ms of looper time so that its row is
            // bound and findViewHolderForAdapterPosition can return it.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getList is the adapter's backing list, so index i matches adapter position i; the
            // row with id "9" is long-pressed, which opens the options dialog.
            if ("9".equals(((FavoriteAdapter) list.getAdapter()).getList().get(i).getId())) {
                list.findViewHolderForAdapterPosition(i).itemView.performLongClick();
            }
        }
        // The test picks Delete in the options dialog and then OK in the confirmation; each dialog
        // is found by its fragment tag.
        tap(activity, "favorite_options", R.id.tvFavoriteOptionDelete);
        tap(activity, "favorite_delete_confirm", R.id.tvFavoriteConfirmOk);
        ArrayList<View> viewMessages = new ArrayList<>();
        // After the delete, the latest Dialog offers to view the messages; its button is found by
        // the text of the favorite_view_contexts string.
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(viewMessages, activity.getString(R.string.favorite_view_contexts), View.FIND_VIEWS_WITH_TEXT);
        viewMessages.get(0).performClick();

        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MergedFavoriteActivity merged = Robolectric.buildActivity(MergedFavoriteActivity.class, shown).setup().get();
        ListView rows = (ListView) ((ViewGroup) merged.findViewById(android.R.id.content)).getChildAt(0);
        // The merged favourite still lists both of its messages, although the cache now holds only
        // the second page.
        assertEquals(2, rows.getCount());
        assertTrue(rows.getItemAtPosition(0).toString().endsWith("\nKick-off is at 9 tomorrow"));
    }

    @Test
    public void aSearchListsItsHits() throws Exception {
        FavoriteSearchActivity activity = searchScreen();
        ((TextView) activity.findViewById(R.id.et_keyword)).setText("setup");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // searchScreen has already waited for the keyword stream to be subscribed, so this setText
        // is searched.
        FavoriteServerRule.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the hits are bound
        // Two favourites match "setup", and they are listed in this order.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Printer setup", title(list, 0));
        assertEquals("VPN setup", title(list, 1));
    }

    @Test
    public void aNewSearchAfterLoadingMoreListsItsFirstHits() throws Exception {
        FavoriteSearchActivity activity = searchScreen();
        TextView keyword = activity.findViewById(R.id.et_keyword);
        keyword.setText("e"); // all 31 favourites hold it: a full first page, then one more
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        FavoriteServerRule.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        ((SmartRefreshLayout) activity.findViewById(R.id.favoriteRefreshLayout)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FavoriteServerRule.idleUntil(() -> list.getAdapter().getItemCount() > 30);
        // 30 rows from the first page plus the one on the second page.
        assertEquals(31, list.getAdapter().getItemCount());

        keyword.setText("setup");
        // The wait is for exactly two rows, so it passes only after the 31 earlier rows have been
        // replaced, not while they are still shown.
        FavoriteServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the hits are bound
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Printer setup", title(list, 0));
    }

    @Test
    public void aSearchWithoutHitsShowsNoneOfTheLastOnesHits() throws Exception {
        FavoriteSearchActivity activity = searchScreen();
        TextView keyword = activity.findViewById(R.id.et_keyword);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View empty = activity.findViewById(R.id.viewFavoriteSearchEmpty);
        keyword.setText("setup");
        FavoriteServerRule.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        keyword.setText("invoice");
        // A keyword with no hits must empty the list rather than leave the "setup" rows in place.
        FavoriteServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        keyword.setText("setup"); // hits again: the empty view gives way to them
        FavoriteServerRule.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void aPageFavouriteOpensItsPage() throws Exception {
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication()); // ARouter keeps the application it was first set up with
        // Page content comes from a WorkServer on its default port; the finally block stops it
        // even when an assertion fails, so that a later test can bind the port again.
        WorkServer pages = WorkServer.start(WorkServer.DEFAULT_PORT, new File(WorkServer.DEFAULT_DATA));
        try {
            FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.favoriteRecyclerView);
            FavoriteServerRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            assertEquals("Onboarding guide", title(list, 0));
            // Tapping the first favourite starts ContentDetailActivity from the application's
            // context, and the intent is read as in the merged-favourite tests.
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ContentDetailActivity page = Robolectric.buildActivity(ContentDetailActivity.class, shown).setup().get();
            TextView title = page.findViewById(R.id.contentDetailTitle);
            // The title is filled only once the page's content arrives, so the wait is for
            // non-empty text.
            FavoriteServerRule.idleUntil(() -> title.getText().length() > 0);
            assertEquals("Onboarding guide", title.getText().toString());
            assertEquals("How new colleagues set up the release tools",
                    ((TextView) page.findViewById(R.id.contentDetailBody)).getText().toString());
        } finally {
            pages.stop();
        }
    }

    /** The search screen, once its keyword stream is subscribed (on a background thread): a keyword typed before is not searched. */
    private static FavoriteSearchActivity searchScreen() throws InterruptedException {
        // The screen gets a "searchType" extra, given as it stands, and an empty "dataType" extra.
        FavoriteSearchActivity activity = Robolectric.buildActivity(FavoriteSearchActivity.class,
                new Intent().putExtra("searchType", "全部").putExtra("dataType", "")).setup().get();
        // The fragment at index 0 is taken as the search fragment; until its keyword subject has
        // an observer, typed text would not be searched.
        FavoriteSearchFragment search = (FavoriteSearchFragment) activity.getSupportFragmentManager().getFragments().get(0);
        FavoriteServerRule.idleUntil(() -> search.getMPublishSubject().hasObservers());
        return activity;
    }

    /**
     * Reads the title of a bound row; findViewHolderForAdapterPosition returns null for a row that
     * is not laid out, which is why callers wait first.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvFavoriteContentTitle)).getText().toString();
    }

    /**
     * Runs the looper first so that the dialog fragment shown by the previous click has been
     * added, then finds it by tag and clicks the given button in its view.
     */
    private static void tap(FavoriteActivity activity, String dialog, int button) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(dialog);
        shown.requireView().findViewById(button).performClick();
    }
}
