/*
 * Checks that Robolectric starts BaseApp as the application, that BaseApp.Companion.getInstance
 * returns that same object, and that ARouter can then resolve its built-in interceptor service.
 */
package cn.com.talletia.app.base.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.alibaba.android.arouter.facade.service.InterceptorService;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseAppTest {

    @Test
    public void startsAsTheManifestsApplicationWithTheRouterReady() {
        // assertSame checks identity, not equality.
        assertSame(RuntimeEnvironment.getApplication(), BaseApp.Companion.getInstance());
        // ARouter's own services come from the route tables BaseApp registers.
        assertNotNull((InterceptorService) ARouter.getInstance().build("/arouter/service/interceptor").navigation());
    }
}
