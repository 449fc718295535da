package com.talletia.ztetoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.com.talletia.router.topnews.ZTETopNewsInterface;

/** The top news page as the discover tab gets it from the top news service. */
@RunWith(RobolectricTestRunner.class)
public class TopNewsFragmentTest {

    private AppCompatActivity activity;
    private Fragment page;

    @Before
    public void setUp() throws Exception {
        NewsTestSupport.server();
        ZTETopNewsInterface service = (ZTETopNewsInterface) ARouter.getInstance().build("/cn_com_talletia_topNews/TopNewsService").navigation();
        page = (Fragment) service.getZTETopNewsFragment();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), page).commitNow();
    }

    @Test
    public void showsTheChannelsAndTheFirstChannelsNews() throws Exception {
        ViewPager pager = page.requireView().findViewById(R.id.mViewPager);
        NewsTestSupport.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        assertEquals("Company", pager.getAdapter().getPageTitle(0));
        List<String> tabs = NewsTestSupport.texts(page.requireView().findViewById(R.id.mTabBar));
        assertEquals(List.of("Company", "Technology", "Culture", "Archive"), tabs);

        RecyclerView list = pager.getChildAt(0).findViewById(R.id.mRecyclerView);
        NewsTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        NewsTestSupport.layout(list);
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
        NewsTestSupport.idleUntil(() -> adapter.getData().size() == 18);

        // the footer asks for the next page: it starts after the 18 shown, and the 25th ends the list
        adapter.getLoadMoreModule().loadMoreToLoading();
        NewsTestSupport.idleUntil(() -> adapter.getData().size() == 25);
        assertEquals(LoadMoreStatus.End, adapter.getLoadMoreModule().getLoadMoreStatus());

        // the stand-in answers the offline channel with the code the app reads as "offline"
        pager.setCurrentItem(3);
        NewsTestSupport.idleUntil(() -> {
            View archive = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView();
            if (archive == null) return false;
            NewsTestSupport.layout(archive);
            return NewsTestSupport.texts(archive).contains(activity.getString(R.string.zte_news_channel_offline_str));
        });
    }
}
