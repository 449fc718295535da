/*
 * Checks the event service obtained from ARouter at "/event/router_service". A topic list is
 * stored in the "event_channel" preferences, and the service adds its entry to a SearchTopBar,
 * where it starts out hidden. After a SupportFragment is added and bound and the looper runs, the
 * entry must be visible and show the stored topic. At the end the host activity is taken through
 * pause, stop and destroy.
 */
package com.talletia.app.android.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.softda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.talletia.router.event.IEventInterface;
import cn.com.talletia.zui.widgets.view.SearchTopBar;
import me.yokeyword.fragmentation.SupportFragment;

/** The event service as the router gives it: its entry in a page's top bar shows the stored event topics. */
@RunWith(RobolectricTestRunner.class)
public class EventRouterServiceTest
{
    @Test
    public void theEntryInTheTopBarShowsTheStoredTopicOnceItsPageShows()
    {
        Application app = RuntimeEnvironment.getApplication();
        // The topics are stored as a JSON array string under "topics"; commit writes
        // synchronously, so the value is there before the service reads it.
        app.getSharedPreferences("event_channel", Context.MODE_PRIVATE).edit().putString("topics", "[\"Open day\"]").commit();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        SearchTopBar bar = new SearchTopBar(host.get());
        IEventInterface events = (IEventInterface) ARouter.getInstance().build("/event/router_service").navigation();

        events.attachView(bar, 0);
        // The entry is taken as the first child of the bar's action container once attachView has
        // added it.
        TextView entry = (TextView) ((ViewGroup) bar.findViewById(R.id.uiSearchTopBarActionContainer)).getChildAt(0);
        assertEquals(View.GONE, entry.getVisibility());
        SupportFragment page = new SupportFragment();
        // commitNow adds the fragment right away, so it is attached before bindFragment receives
        // it.
        host.get().getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        events.bindFragment(page);
        // The topic is shown only after the looper runs, so the visibility checks come after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, entry.getVisibility());
        assertEquals("Open day", entry.getText().toString());
        host.pause().stop().destroy();
    }
}
