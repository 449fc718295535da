/*
 * Checks the space module's entry points as other modules reach them, through the SpaceInterface
 * that ARouter returns for the space service path. One test hosts the service's tab fragment in a
 * plain activity and polls, laying it out each time, until user 10002's followed space is listed.
 * The other asks the service to open a space page and inspects the intent it started. Each test
 * starts the server with its own user, and tearDown stops it.
 */
package cn.com.talletia.app.space

import androidx.fragment.app.Fragment
import cn.com.talletia.app.space.ui.activity.SpaceDetailActivity
import cn.com.talletia.app.space.utils.constant.DataConstant
import cn.com.talletia.app.work.WorkTestServer
import cn.com.talletia.router.space.SpaceInterface
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The space tab and the space pages, as other modules reach them through the space service. */
@RunWith(RobolectricTestRunner::class)
class SpaceServiceTest {

    /**
     * A getter, so each use looks the service up again through ARouter.
     */
    private val service get() = ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigation() as SpaceInterface

    @After
    fun tearDown() = WorkTestServer.stop()

    @Test
    fun spaceTabListsTheSpacesTheUserFollows() {
        WorkTestServer.start("10002")
        val tab = service.getSpaceMainFragment(1) as Fragment
        WorkTestServer.host(tab)
        val shown = WorkTestServer.idleUntil {
            // The tab's list binds rows only once laid out, so each poll lays the view out before
            // reading its texts.
            WorkTestServer.layOut(tab.requireView())
            WorkTestServer.texts(tab.requireView()).contains("市场空间")
        }
        assertTrue(WorkTestServer.texts(tab.requireView()).toString(), shown)
        // 10002 follows only the market space
        assertTrue(!WorkTestServer.texts(tab.requireView()).contains("研发空间"))
    }

    @Test
    fun openSpaceDetailStartsTheSpacePage() {
        WorkTestServer.start("10001")
        val app = RuntimeEnvironment.getApplication()
        service.openSpaceDetail(app, "sp1")
        val started = shadowOf(app).nextStartedActivity
        // The intent started from the application context names the detail activity and carries
        // the space id under DataConstant.KEY_SPACE_ID.
        assertEquals(SpaceDetailActivity::class.java.name, started.component!!.className)
        assertEquals("sp1", started.getStringExtra(DataConstant.KEY_SPACE_ID))
    }
}
