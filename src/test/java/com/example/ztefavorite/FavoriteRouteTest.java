/*
 * Checks that the favourites service obtained from ARouter by its path opens the favourites list.
 * Before each test, the router's static context is set to this test's application by reflection.
 * The test then calls startFavoriteActivity and polls the application's started activities while
 * it runs the main looper, for up to five seconds, since the start comes only after the router's
 * interceptors.
 */
package com.example.ztefavorite;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.ztefavorite.ui.FavoriteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.talletia.router.favorite.FavoriteInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteRouteTest {

    @Before
    public void pointARouterAtThisApplication() throws Exception {
        // ARouter is static and keeps the application it was first set up with
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                .getDeclaredField("mContext");
        context.setAccessible(true);
        // The field is static, so it is set with a null receiver; otherwise navigation would start
        // activities from whichever application the router was first set up with.
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /** The settings page's favourites item calls this service method; ARouter starts the screen after its interceptors. */
    @Test
    public void favoriteServiceOpensTheFavoriteList() throws Exception {
        ((FavoriteInterface) ARouter.getInstance().build("/com_example_ztefavorite/favoriteservice").navigation())
                .startFavoriteActivity();
        // The loop polls every 20 ms and ends when an intent appears or 5 s pass; if none appears,
        // started is still null when the assertion reads it.
        long end = System.currentTimeMillis() + 5000;
        Intent started = null;
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started == null) Thread.sleep(20);
        }
        assertEquals(FavoriteActivity.class.getName(), started.getComponent().getClassName());
    }
}
