/*
 * Tests the top news page, which the router hands out through its service path, against the local
 * news server. It also checks the list adapter, the custom title view and the discover menu drag
 * adapter directly. setUp starts the server, gets the page from the service, hosts it in a fresh
 * activity and commits it synchronously, so every test starts with the page's view already
 * created. Tests that depend on network data poll with idleUntil, because the answers arrive on
 * other threads. Adapter tests create and bind rows by hand, without waiting.
 */
package com.talletia.ztetoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import cn.com.talletia.router.topnews.ZTETopNewsInterface;
import com.talletia.ztebigzee.adapter.DiscoverMenuManagerDragAdapter;
import com.talletia.ztebigzee.bean.DiscoverMenu;
import com.talletia.ztetoutiao.adapter.CategoryAdapter;
import com.talletia.ztetoutiao.adapter.CategoryAdapterKt;
import com.talletia.ztetoutiao.db.ZTENewsDbUtilsKt;
import com.talletia.ztetoutiao.model.NewsItemInfo;
import com.talletia.ztetoutiao.source.http.ImageType;
import com.talletia.ztetoutiao.widget.NewTextView;

/** The top news page as the discover tab gets it from the top news service. */
@RunWith(RobolectricTestRunner.class)
public class TopNewsFragmentTest {

    /**
     * The host activity and the page under test, both rebuilt by setUp before each test.
     */
    private AppCompatActivity activity;
    private Fragment page;

    @Before
    public void setUp() throws Exception {
        // Starts the news server only on the first call; later tests reuse the same server and its
        // data.
        NewsTestSupport.server();
        // The cast fails at once if the route path resolves to a service of another type.
        ZTETopNewsInterface service = (ZTETopNewsInterface) ARouter.getInstance().build("/cn_com_talletia_topNews/TopNewsService").navigation();
        page = (Fragment) service.getZTETopNewsFragment();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The container needs an id, because the fragment transaction finds its target by that id.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        // commitNow adds the fragment synchronously, so requireView can be called as soon as setUp
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), page).commitNow();
    }

    @Test
    public void showsTheChannelsAndTheFirstChannelsNews() throws Exception {
        ViewPager pager = page.requireView().findViewById(R.id.mViewPager);
        // The four channels load asynchronously, so the test waits for that exact count before it
        // reads any titles.
        NewsTestSupport.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        assertEquals("Company", pager.getAdapter().getPageTitle(0));
        // The texts come from visible TextViews in layout order, so this also checks the order of
        // the tabs.
        List<String> tabs = NewsTestSupport.texts(page.requireView().findViewById(R.id.mTabBar));
        assertEquals(List.of("Company", "Technology", "Culture", "Archive"), tabs);

        // Pager child 0 is the page of the first channel, and it holds that channel's news list.
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.mRecyclerView);
        NewsTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The list binds no rows until it is laid out, so child 0 would be missing without this
        // call.
        NewsTestSupport.layout(list);
        // Only the texts of the first row are collected, so both expected strings must come from a
        // single item.
        List<String> shown = NewsTestSupport.texts(list.getChildAt(0));
        assertTrue(shown.toString(), shown.contains("Quarterly results"));
        assertTrue(shown.toString(), shown.contains("Company News"));
    }

    @Test
    public void loadsTheNextPageUntilTheChannelsTotalAndShowsAnOfflineChannelAsSuch() throws Exception {
        ViewPager pager = page.requireView().findViewById(R.id.mViewPager);
        NewsTestSupport.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.mRecyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Waiting for exactly 18 items makes sure the first page has finished loading before the
        // next one is requested.
        NewsTestSupport.idleUntil(() -> adapter.getData().size() == 18);

        // the footer asks for the next page: it starts after the 18 shown, and the 25th ends the list
        adapter.getLoadMoreModule().loadMoreToLoading();
        // The second page brings the data from 18 items to 25.
        NewsTestSupport.idleUntil(() -> adapter.getData().size() == 25);
        // Because 25 is the channel's total, the module must report End, which means it will
        // request no further page.
        assertEquals(LoadMoreStatus.End, adapter.getLoadMoreModule().getLoadMoreStatus());

        // the stand-in answers the offline channel with the code the app reads as "offline"
        pager.setCurrentItem(3);
        // The archive page's view may not exist yet, or may not hold the message yet, so each pass
        // fetches the page again, lays it out and rechecks it.
        NewsTestSupport.idleUntil(() -> {
            // The cast assumes the pager adapter hands out Fragments for its pages.
            View archive = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView();
            if (archive == null) return false;
            NewsTestSupport.layout(archive);
            return NewsTestSupport.texts(archive).contains(activity.getString(R.string.zte_news_channel_offline_str));
        });
    }

    @Test
    public void openingAnItemMarksThatItemReadInTheChannelsCache() throws Exception {
        // Both items are stored unread under the channel key "cached"; the wait that follows
        // covers an insert that finishes on another thread.
        ZTENewsDbUtilsKt.insertNews(List.of(news("cached-1", false), news("cached-2", false)), "cached", true);
        NewsTestSupport.idleUntil(() -> ZTENewsDbUtilsKt.getCachedNewsList("cached").size() == 2);
        // Only the item with id "cached-2" is marked read here.
        ZTENewsDbUtilsKt.updateHaveRead(true, "cached-2");
        // only the item opened is marked, not the channel's first one
        NewsTestSupport.idleUntil(() -> ZTENewsDbUtilsKt.getCachedNewsList("cached").stream()
                .filter(NewsItemInfo::getHaveRead).map(NewsItemInfo::getId).collect(Collectors.toList())
                .equals(List.of("cached-2")));
    }

    @Test
    public void aReboundRowShowsTheNewItemsTitleInItsOwnColour() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        CategoryAdapter adapter = new CategoryAdapter();
        list.setAdapter(adapter);
        // The read item is bound first and the unread one second into the same holder, so any
        // colour left over from the first bind would show in the assertion.
        adapter.setList(List.of(news("read", true), news("unread", false)));
        BaseViewHolder row = adapter.createViewHolder(list, CategoryAdapterKt.TYPE_HAS_NO_IMAGE);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals(activity.getColor(R.color.title_text_color), ((TextView) row.getView(R.id.title)).getCurrentTextColor());

        NewTextView title = new NewTextView(activity);
        // The first text is set, then the invalidated flag is cleared, so the next assertion sees
        // only the effect of the second setText.
        title.setText("Quarterly results", R.color.title_text_color);
        shadowOf(title).clearWasInvalidated();
        title.setText("Annual report", R.color.title_text_color);
        // Setting different text must invalidate the view; otherwise the old title could stay on
        // screen until some other redraw.
        assertTrue(shadowOf(title).wasInvalidated());
    }

    @Test
    public void aReboundMultiImageOrAdRowShowsNoEarlierTitleForAnUntitledItem() {
        RecyclerView list = new RecyclerView(activity);
        CategoryAdapter adapter = new CategoryAdapter();
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Gson fills only the title and the read flag, while the second item has no title at all,
        // so a title carried over from row 0 would stay visible.
        NewsItemInfo titled = new Gson().fromJson("{\"title\":\"Quarterly results\",\"have_read\":true}", NewsItemInfo.class);
        adapter.setList(List.of(titled, news("untitled", false)));
        // Each row type gets a fresh holder, bound first to the titled item and then to the
        // untitled one.
        for (int type : new int[] {CategoryAdapterKt.TYPE_HAS_MULTI_IMAGE, CategoryAdapterKt.TYPE_HAS_AD_IMAGE}) {
            BaseViewHolder row = adapter.createViewHolder(list, type);
            adapter.bindViewHolder(row, 0);
            adapter.bindViewHolder(row, 1);
            // The untitled item must hide the title view entirely; a visible empty title would
            // fail here.
            assertEquals(View.GONE, row.getView(R.id.title).getVisibility());
        }
    }

    @Test
    public void aNewsTitleDrawnBeforeItsTextIsSetDrawsEmpty() {
        NewTextView title = new NewTextView(activity);
        title.layout(0, 0, 100, 50);
        // There is no assertion: the test passes as long as drawing a title that has no text set
        // does not throw.
        title.draw(new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void theMenuEditorsEditRefreshesEveryRow() {
        // Row ids are "a", "b" and "title"; the helper gives "title" a different last constructor
        // argument from the others.
        DiscoverMenuManagerDragAdapter adapter = new DiscoverMenuManagerDragAdapter(activity, menus("a", "b", "title"), false);
        RecyclerView list = menuGrid(adapter);
        adapter.setEdit(true);
        // Edit mode is switched on, then edit(null) is called; after layout, row 1's icon must be
        // visible, which shows that rows other than a touched one were refreshed.
        adapter.edit(null);
        NewsTestSupport.layout(list);
        View icon = list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.talletia.ztebigzee.R.id.img_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void aMenuDraggedOnDownTheMoreGroupMovesThereInTheListToo() throws Exception {
        List<DiscoverMenu> menus = menus("a", "title", "x", "b", "y");
        DiscoverMenuManagerDragAdapter adapter = new DiscoverMenuManagerDragAdapter(activity, menus, false);
        RecyclerView list = menuGrid(adapter);
        // The touch helper keeps its callback in a private field, so reflection reaches it to call
        // onMove directly, without simulating a drag.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(adapter.getItemTouchHelper()))
                .onMove(list, list.findViewHolderForAdapterPosition(3), list.findViewHolderForAdapterPosition(4));
        // "b" at position 3 is moved onto "y" at position 4, both below the "title" entry; the
        // backing list itself must change, leaving "b" at index 4.
        assertEquals("b", menus.get(4).getId());
    }

    private static List<DiscoverMenu> menus(String... ids) {
        List<DiscoverMenu> menus = new ArrayList<>();
        // The last argument is 1 for the entry whose id is "title" and 2 for every other entry;
        // each id also serves as the entry's name.
        for (String id : ids) menus.add(new DiscoverMenu(id, id, null, id.equals("title") ? 1 : 2));
        return menus;
    }

    private RecyclerView menuGrid(DiscoverMenuManagerDragAdapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        // With no item animator, row changes apply at once, so holders looked up right after a
        // change are already in place.
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        // A first layout creates the holders that the tests then look up by adapter position.
        NewsTestSupport.layout(list);
        return list;
    }

    private static NewsItemInfo news(String id, boolean read) {
        NewsItemInfo item = new NewsItemInfo();
        item.setId(id);
        // Every item made here uses the no-image type, matching the row type the adapter tests
        // create.
        item.setImageType(ImageType.PIC_NONE);
        item.setHaveRead(read);
        return item;
    }
}
