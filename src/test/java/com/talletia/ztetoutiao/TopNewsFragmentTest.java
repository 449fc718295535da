package com.talletia.ztetoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> shown = NewsTestSupport.texts(list.getChildAt(0));
        assertTrue(shown.toString(), shown.contains("Quarterly results"));
        assertTrue(shown.toString(), shown.contains("Company News"));
    }
}
