/*
 * Runs a BaseAppFragment subclass inside a Robolectric FragmentActivity. The tests check the order
 * of the fragment's build hooks and that it receives events from the default EventBus only while
 * attached. They also check that its foreground and finishing flags follow the host lifecycle,
 * that toasts show, and that delayed work is dropped once the fragment is destroyed. The host
 * helper drives the activity to resumed before committing the fragment, so the fragment runs
 * through its lifecycle steps before the helper returns.
 */
package cn.com.talletia.app.base.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Rule;
import cn.com.talletia.account.SignedIn;

/** A fragment of the app's base fragment, in a screen: its build steps, event bus, handler and toasts. */
@RunWith(RobolectricTestRunner.class)
public class BaseAppFragmentTest {
    /**
     * The rule runs around each test and puts a signed-in account in place.
     */
    @Rule
    public final SignedIn signedIn = new SignedIn();

    /** A page that records its steps and listens for String events. */
    public static class PageFragment extends BaseAppFragment {
        /**
         * Names of the build hooks, in the order the base class calls them.
         */
        final List<String> steps = new ArrayList<>();
        /**
         * String events delivered through the EventBus subscription.
         */
        final List<String> events = new ArrayList<>();

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            steps.add("createView");
            FrameLayout root = new FrameLayout(inflater.getContext());
            root.addView(new Button(inflater.getContext()));
            return root;
        }

        @Override
        protected void findViews() {
            // Records whether getView already returns the root at this point; the expected list
            // needs true, so findViews must run after createView's view is attached.
            steps.add("findViews:" + (getView() != null));
        }

        @Override
        protected void initViewEvents() {
            steps.add("initViewEvents");
        }

        @Override
        protected void initViews() {
            steps.add("initViews");
        }

        @Override
        protected void initData() {
            steps.add("initData");
            // Calls through so the base class's own initData still runs.
            super.initData();
        }

        @Subscribe
        public void onEvent(String event) {
            events.add(event);
        }
    }

    /**
     * setup drives the activity to resumed; commitNow attaches the fragment synchronously, so all
     * its hooks have run when this returns.
     */
    private FragmentActivity host(ActivityController<FragmentActivity> controller, PageFragment page) {
        FragmentActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return activity;
    }

    @Test
    public void buildsInStepsAndListensWhileAttached() {
        PageFragment page = new PageFragment();
        // A fragment that is not yet attached reports itself as finishing.
        assertTrue(page.isFinishing());
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        host(controller, page);

        assertEquals(List.of("createView", "findViews:true", "initViewEvents", "initViews", "initData"), page.steps);
        assertFalse(page.isFinishing());
        assertTrue(page.isForeground());
        // The page has a public @Subscribe method, and the post reaches it only because the base
        // class registered it on the default bus.
        EventBus.getDefault().post("refresh");
        assertEquals(List.of("refresh"), page.events);

        controller.pause();
        assertFalse(page.isForeground());
        controller.destroy();
        assertTrue(page.isFinishing());
        // After destroy the page no longer receives events, so the list keeps only the first one.
        EventBus.getDefault().post("late");
        assertEquals(List.of("refresh"), page.events);
    }

    @Test
    public void postedWorkAndToastsStopWithTheFragment() {
        PageFragment page = new PageFragment();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        host(controller, page);

        page.showToast("saved");
        // Running the main looper lets anything queued by showToast finish before the latest toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        List<String> ran = new ArrayList<>();
        // One second of delay; destroy comes first, and the two-second idle then shows the task
        // never ran.
        page.postDelayed(() -> ran.add("late"), 1000);
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(ran.isEmpty());
    }
}
