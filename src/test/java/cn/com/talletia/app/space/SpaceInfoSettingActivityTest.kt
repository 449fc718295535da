package cn.com.talletia.app.space

import android.app.Activity
import android.content.Intent
import android.widget.CompoundButton
import cn.com.talletia.app.space.ui.activity.SpaceDetailActivity
import cn.com.talletia.app.space.ui.activity.SpaceInfoSettingActivity
import cn.com.talletia.app.work.WorkTestServer
import cn.com.talletia.router.space.SpaceInterface
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** A space's information page, opened from the space page's menu. */
@RunWith(RobolectricTestRunner::class)
class SpaceInfoSettingActivityTest {

    @Before
    fun setUp() {
        WorkTestServer.start("10001")
    }

    @After
    fun tearDown() = WorkTestServer.stop()

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** The space page of [spaceId] as the space service opens it, then its "space information" menu entry. */
    private fun openSettings(spaceId: String): SpaceInfoSettingActivity {
        val app = RuntimeEnvironment.getApplication()
        (ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigation() as SpaceInterface)
            .openSpaceDetail(app, spaceId)
        val detail = open(SpaceDetailActivity::class.java, shadowOf(app).nextStartedActivity)
        detail.findViewById<android.view.View>(R.id.spaceDetailMenu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        val info = (0 until menu.menu.size()).map { menu.menu.getItem(it) }
            .first { it.title == detail.getString(R.string.space_setting_info) }
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(info)
        val settings = open(SpaceInfoSettingActivity::class.java, shadowOf(detail).nextStartedActivity)
        WorkTestServer.idleUntil { WorkTestServer.texts(settings.window.decorView).isNotEmpty() &&
            settings.findViewById<android.widget.TextView>(R.id.mSpaceNameText).text.isNotEmpty() }
        return settings
    }

    private fun followSwitch(a: Activity) = a.findViewById<CompoundButton>(R.id.mSpaceFollowSwitch)

    @Test
    fun showsTheSpaceAndUnfollowingReachesTheServer() {
        val settings = openSettings("sp2")
        val shown = WorkTestServer.texts(settings.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("市场空间", "项目", "Campaign")))
        assertTrue(followSwitch(settings).isChecked)

        followSwitch(settings).performClick()

        // a new page reads the space again from the server
        assertTrue(WorkTestServer.idleUntil { !followSwitch(openSettings("sp2")).isChecked })
    }

    @Test
    fun failedFollowRequestPutsTheSwitchBack() {
        val settings = openSettings("sp2")
        WorkTestServer.stop()
        followSwitch(settings).performClick()
        WorkTestServer.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(settings.getString(R.string.attention_cancle_fail), ShadowToast.getTextOfLatestToast())
        assertTrue(followSwitch(settings).isChecked)
    }
}
