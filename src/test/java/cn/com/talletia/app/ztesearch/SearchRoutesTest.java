/*
 * Robolectric tests that open the search screens through ARouter and check which activity starts
 * and which extras it receives. Before each test, the @Before method resets ARouter's static
 * context to the current application by reflection. service() looks up the search service by its
 * route path. next() polls for the started activity, because ARouter hands the start back to the
 * main thread.
 */
package cn.com.talletia.app.ztesearch;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.talletia.app.work.util.RouterUtilKt;
import cn.com.talletia.app.ztesearch.view.bigzee.BigZeeSearchActivity;
import cn.com.talletia.app.ztesearch.view.global.GlobalSearchActivity;
import cn.com.talletia.app.ztesearch.view.global.GlobalServiceSearchActivity;
import cn.com.talletia.router.search.From;
import cn.com.talletia.router.search.ZTESearchService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The search screens open from the routes the program's callers take (discover, workbench, Big Zee). */
@RunWith(RobolectricTestRunner.class)
public class SearchRoutesTest {

    @Before
    public void pointARouterAtThisApplication() throws Exception {
        // ARouter is static and keeps the application it was first set up with
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                .getDeclaredField("mContext");
        // The field is private and static, so it is made accessible and set with a null target.
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    private static ZTESearchService service() {
        // The route path resolves to the search service provider, which is cast to
        // ZTESearchService.
        return (ZTESearchService) ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService").navigation();
    }

    /** ARouter runs its interceptors on its own pool, then starts the screen on the main thread. */
    private static Intent next() throws InterruptedException {
        // Waits at most 5 s; on timeout it returns null, and the test then fails when it calls
        // getComponent.
        long end = System.currentTimeMillis() + 5000;
        Intent started = null;
        while (started == null && System.currentTimeMillis() < end) {
            // Idling runs the start that ARouter posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The short sleep gives ARouter's pool thread time to finish before the next poll.
            if (started == null) Thread.sleep(20);
        }
        return started;
    }

    @Test
    public void discoverSearchOpensTheGlobalSearchWithItsEntryPoint() throws Exception {
        service().startSearchActivity(From.ENTER_FROM_DISCOVER, "hint");
        Intent next = next();
        assertEquals(GlobalSearchActivity.class.getName(), next.getComponent().getClassName());
        // The entry point reaches the screen as the enum's getFrom() value; -1 is only the
        // fallback used when the extra is missing.
        assertEquals(From.ENTER_FROM_DISCOVER.getFrom(), next.getIntExtra("extra_from", -1));
        assertEquals("hint", next.getStringExtra("extra_placeHolder"));
    }

    @Test
    public void workbenchSearchBarOpensTheServiceSearch() throws Exception {
        // The workbench helper passes its argument on as the placeholder extra checked below.
        RouterUtilKt.openSearch("apps");
        Intent next = next();
        assertEquals(GlobalServiceSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("apps", next.getStringExtra("extra_placeHolder"));
    }

    @Test
    public void bigZeeSearchOpensFromTheSearchService() throws Exception {
        service().startBigZeeActivity();
        assertEquals(BigZeeSearchActivity.class.getName(), next().getComponent().getClassName());
    }
}
