/*
 * Exercises HomeTabConfig, which turns module details into a SortedMap keyed by home fragments,
 * and TabReselectedClick, which decides whether a repeated tap on the selected tab is a double
 * tap. The codes and indexes helpers walk the map in its sorted order, so each assertion fixes
 * both which tabs appear and in what order. The double-tap test moves Robolectric's SystemClock
 * forward by set steps instead of sleeping, which makes the timing exact.
 */
package com.talletia.softda.ui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import com.google.android.material.tabs.TabLayout;
import com.talletia.softda.ui.fragment.EmptyFragment;
import com.talletia.softda.ui.widget.tabview.TabReselectedClick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SortedMap;
import java.util.concurrent.atomic.AtomicInteger;

import cn.com.talletia.app.AppConfig;
import cn.com.talletia.framework.base.templates.HomeSortableFragment;

/** The home tabs as HomeTabConfig builds them, and the double tap on a selected tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabConfigTest {

    @Test
    public void defaultTabsAreWorkbenchThenSpace() {
        // With no configuration, the default map holds workbench at index 0 and space at index 1.
        SortedMap<HomeSortableFragment, AppConfig.Detail> tabs = HomeTabConfig.INSTANCE.getDefaultFragment();

        assertEquals(Arrays.asList("workbench", "space"), codes(tabs));
        assertEquals(Arrays.asList(0, 1), indexes(tabs));
    }

    @Test
    public void configuredTabsTakeTheirPlaceAndUnknownCodesAreLeftOut() {
        // The details go in as workbench, space, zmail; the result comes back in the map's key
        // order, not in input order.
        List<AppConfig.Detail> details = Arrays.asList(detail("workbench"), detail("space"), detail("zmail"));

        SortedMap<HomeSortableFragment, AppConfig.Detail> tabs = HomeTabConfig.INSTANCE.mapToFragment(details);

        // zmail sorts ahead of workbench because its fragment index is 1 against 3, and space gets
        // no entry at all.
        assertEquals(Arrays.asList("zmail", "workbench"), codes(tabs));
        assertEquals(Arrays.asList(1, 3), indexes(tabs));
        // The first key belongs to zmail, and its fragment is an EmptyFragment.
        assertEquals(EmptyFragment.class, tabs.firstKey().getClass());
        // After this mapping, getTabIndex reports -1 for space.
        assertEquals(-1, HomeTabConfig.INSTANCE.getTabIndex("space"));
    }

    @Test
    public void onlyASecondTapSoonAfterTheFirstCountsAsDoubleTap() {
        TabReselectedClick click = new TabReselectedClick(new TabLayout.Tab());
        AtomicInteger doubles = new AtomicInteger();

        // The first tap only arms the check; the second, 800 ms later, is still not counted.
        click.doubleCheck(() -> { doubles.incrementAndGet(); return null; });
        ShadowSystemClock.advanceBy(Duration.ofMillis(800));
        click.doubleCheck(() -> { doubles.incrementAndGet(); return null; });
        assertEquals(0, doubles.get());

        // This tap comes 200 ms after the previous one and 1000 ms after the first, and it counts
        // as a double tap.
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        click.doubleCheck(() -> { doubles.incrementAndGet(); return null; });
        assertEquals(1, doubles.get());

        // Only 100 ms later, yet the count stays at 1: a counted double tap does not pair with the
        // tap that follows it.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        click.doubleCheck(() -> { doubles.incrementAndGet(); return null; });
        assertEquals(1, doubles.get());
    }

    private static AppConfig.Detail detail(String code) {
        // The code serves as both constructor arguments; only modelCode is read back here.
        return new AppConfig.Detail(code, code);
    }

    private static List<String> codes(SortedMap<HomeSortableFragment, AppConfig.Detail> tabs) {
        List<String> codes = new ArrayList<>();
        for (AppConfig.Detail detail : tabs.values()) codes.add(detail.modelCode);
        return codes;
    }

    private static List<Integer> indexes(SortedMap<HomeSortableFragment, AppConfig.Detail> tabs) {
        List<Integer> indexes = new ArrayList<>();
        // getIndex is read in the map's key order, so this list shows the sort order of the tabs.
        for (HomeSortableFragment fragment : tabs.keySet()) indexes.add(fragment.getIndex());
        return indexes;
    }
}
