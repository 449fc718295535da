/*
 * Checks that an ApplicationDelegate forwards each application event to every module in its list,
 * in the order the events are called. It also checks that onCreate starts each module with
 * checkModule, then onAppInit, then startObserve. The recording module marks its module ready
 * inside checkModule, while the plain module shows that the default check also leaves its module
 * ready.
 */
package cn.com.talletia.app.base.ui.delegate;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A delegate hands the application's events to its modules; a module sets itself up in order. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationDelegateTest {

    /**
     * Logs each callback's name into calls; checkModule calls ready on the module it is given and
     * returns it, which the ready assertions later read back through getCurrentModule.
     */
    static class RecordingModule extends AppModule {
        final List<String> calls = new ArrayList<>();

        @Override
        public Module checkModule(Module module) {
            calls.add("check");
            module.ready();
            return module;
        }

        @Override
        public void onAppInit(Application base) {
            calls.add("init");
        }

        @Override
        public void startObserve(Application base) {
            calls.add("observe");
        }

        @Override
        public void onUserLogin(Application base) {
            calls.add("login");
        }

        @Override
        public void onLogout(Application base) {
            calls.add("logout");
        }

        @Override
        public void onTrimMemory(Application base, int level) {
            // The level is part of the entry, so "trim 20" also checks that the value is passed
            // through.
            calls.add("trim " + level);
        }
    }

    @Test
    public void modulesGetTheEventsTheirDelegateGets() {
        Application app = RuntimeEnvironment.getApplication();
        RecordingModule first = new RecordingModule();
        RecordingModule second = new RecordingModule();
        // An anonymous subclass gives a concrete delegate without overriding anything.
        ApplicationDelegate delegate = new ApplicationDelegate() { };
        delegate.getAppModules().add(first);
        delegate.getAppModules().add(second);
        // A module is not ready until the delegate starts it.
        assertFalse(first.getCurrentModule().isReady());

        delegate.onCreate(app);
        delegate.onUserLogin(app);
        delegate.onTrimMemory(app, 20);
        delegate.onLogout(app);

        assertEquals(List.of("check", "init", "observe", "login", "trim 20", "logout"), first.calls);
        // Both lists match, so the delegate forwards each event to every module and not only to
        // the first.
        assertEquals(first.calls, second.calls);
        assertTrue(first.getCurrentModule().isReady());
    }

    @Test
    public void aModuleKeepingTheDefaultCheckIsReadyAfterStart() {
        AppModule plain = new AppModule() { };
        ApplicationDelegate delegate = new ApplicationDelegate() { };
        delegate.getAppModules().add(plain);

        delegate.onCreate(RuntimeEnvironment.getApplication());

        assertTrue(plain.getCurrentModule().isReady());
    }
}
