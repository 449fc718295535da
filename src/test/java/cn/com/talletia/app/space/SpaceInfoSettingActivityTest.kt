/*
 * Drives the space page and its information page under Robolectric against the local work server,
 * with user 10001 signed in before each test and the server stopped after. Each test reaches a
 * screen the way another module would. It asks the routed space service to open a space, builds
 * the detail activity that was started, clicks its menu button and fires the chosen popup item,
 * then builds whatever activity that item started. openMenu keeps the detail controller in
 * detailScreen so a test can recreate it. addMember answers the contact picker that the members
 * entry starts.
 */
package cn.com.talletia.app.space

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.CompoundButton
import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable
import cn.com.talletia.app.space.ui.activity.SpaceDetailActivity
import cn.com.talletia.app.space.ui.activity.SpaceInfoSettingActivity
import cn.com.talletia.app.work.WorkTestServer
import cn.com.talletia.router.space.SpaceInterface
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import standin.workserver.WorkServer
import java.net.URL

/** A space's information page, opened from the space page's menu. */
@RunWith(RobolectricTestRunner::class)
class SpaceInfoSettingActivityTest {

    /**
     * Kept from setUp so a test can build request URLs from its base URL and read the server's
     * state over HTTP.
     */
    private lateinit var server: WorkServer

    @Before
    fun setUp() {
        // WorkTestServer.start first stops any server it still holds, so a server left by an
        // earlier test is shut before the new one starts.
        server = WorkTestServer.start("10001")
    }

    @After
    fun tearDown() = WorkTestServer.stop()

    /**
     * setup() takes the activity through create, start, resume and visible, so the returned
     * activity already has its views.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /**
     * Set by every openMenu call; the rotation test recreates the detail screen through it.
     */
    private lateinit var detailScreen: ActivityController<SpaceDetailActivity>

    /** The space page of [spaceId] as the space service opens it, then its menu entry [title]. */
    private fun openMenu(spaceId: String, title: Int): SpaceDetailActivity {
        val app = RuntimeEnvironment.getApplication()
        (ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigation() as SpaceInterface)
            .openSpaceDetail(app, spaceId)
        // The service starts the page from the application context, so the started intent is read
        // from the application's shadow.
        detailScreen = Robolectric.buildActivity(SpaceDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val detail = detailScreen.get()
        // The click shows a PopupMenu that Robolectric records; its items are then matched by
        // comparing titles with the string of [title].
        detail.findViewById<android.view.View>(R.id.spaceDetailMenu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        val item = (0 until menu.menu.size()).map { menu.menu.getItem(it) }
            .first { it.title == detail.getString(title) }
        // The item's click is delivered by calling the popup's recorded listener with that item,
        // as a tap on it would.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(item)
        return detail
    }

    /** The space page of [spaceId], then its "space information" menu entry. */
    private fun openSettings(spaceId: String): SpaceInfoSettingActivity {
        val detail = openMenu(spaceId, R.string.space_setting_info)
        val settings = open(SpaceInfoSettingActivity::class.java, shadowOf(detail).nextStartedActivity)
        // The page fills from a request on another thread. It counts as loaded only once some text
        // is visible and the space name is non-empty; otherwise the asserts would read the empty
        // layout.
        WorkTestServer.idleUntil { WorkTestServer.texts(settings.window.decorView).isNotEmpty() &&
            settings.findViewById<android.widget.TextView>(R.id.mSpaceNameText).text.isNotEmpty() }
        return settings
    }

    /** Waits for the contact picker that [detail] opens and answers it with 王五; the picker's start. */
    private fun addMember(detail: SpaceDetailActivity): ShadowActivity.IntentForResult {
        var picker: ShadowActivity.IntentForResult? = null
        WorkTestServer.idleUntil {
            // Started activities are consumed as they are read. So the picker found in an earlier
            // pass is kept by ?:, and each pass drains the queue looking for the intent that
            // carries ELECTION_INIT_LIST.
            picker = picker ?: generateSequence { shadowOf(detail).nextStartedActivityForResult }
                .firstOrNull { it.intent.hasExtra("ELECTION_INIT_LIST") }
            picker != null
        }
        val chosen = arrayListOf(ElectionResultParcelable(1, "100000000003", "王五", null, null))
        // Delivers RESULT_OK with one chosen person under ELECTION_RESULTS to the detail activity,
        // as if the picker returned; the first test then finds that person at the server.
        shadowOf(detail).receiveResult(picker!!.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("ELECTION_RESULTS", chosen))
        return picker!!
    }

    @Test
    fun peopleChosenFromTheMembersEntryBecomeMembersAtTheServer() {
        val picker = addMember(openMenu("sp1", R.string.space_setting_member))
        // the contact picker opened with the space's members, who cannot be chosen again
        assertEquals(listOf("10001", "10002"), picker.intent.getStringArrayListExtra("ELECTION_INIT_LIST"))
        // The members endpoint is read over plain HTTP. The read is polled because the add request
        // completes asynchronously.
        val members = URL(server.baseUrl() + "zte-km-icenter-space/spaces/sp1/members?empNo=10001")
        assertTrue(WorkTestServer.idleUntil { members.readText().contains("100000000003") })
    }

    @Test
    fun turningTheScreenAfterAddingAMemberOpensNoPicker() {
        addMember(openMenu("sp1", R.string.space_setting_member))

        // recreate() destroys and rebuilds the detail activity as a rotation does. Every activity
        // the new instance starts for result is then drained, and none may be the contact picker.
        val turned = detailScreen.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = generateSequence { shadowOf(turned).nextStartedActivityForResult }.map { it.intent }.toList()
        assertFalse(opened.toString(), opened.any { it.hasExtra("ELECTION_INIT_LIST") })
    }

    private fun followSwitch(a: Activity) = a.findViewById<CompoundButton>(R.id.mSpaceFollowSwitch)

    @Test
    fun showsTheSpaceAndUnfollowingReachesTheServer() {
        val settings = openSettings("sp2")
        val shown = WorkTestServer.texts(settings.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("市场空间", "项目", "Campaign")))
        assertTrue(followSwitch(settings).isChecked)

        // The switch starts checked for sp2, so this click asks to unfollow.
        followSwitch(settings).performClick()

        // a new page reads the space again from the server
        assertTrue(WorkTestServer.idleUntil { !followSwitch(openSettings("sp2")).isChecked })
    }

    @Test
    fun failedFollowRequestPutsTheSwitchBack() {
        val settings = openSettings("sp2")
        // With the server stopped, the unfollow request fails. The page must then show the
        // cancel-failed toast and set the switch back to checked.
        WorkTestServer.stop()
        followSwitch(settings).performClick()
        WorkTestServer.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(settings.getString(R.string.attention_cancle_fail), ShadowToast.getTextOfLatestToast())
        assertTrue(followSwitch(settings).isChecked)
    }
}
