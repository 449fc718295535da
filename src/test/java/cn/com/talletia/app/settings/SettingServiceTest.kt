/*
 * Gets the settings service through ARouter, as other modules would, and checks what it reports
 * after the general settings screen changes the offline switch, clears the cache of registered
 * directories, or turns the face login switch off. openGeneral asks the service to start the
 * general screen from a blank FragmentActivity, then builds that screen from the recorded intent.
 * The last test checks that SettingService.init takes over the old per-account location preference
 * once and records that in the default shared preferences.
 */
package cn.com.talletia.app.settings

import android.content.Context
import android.preference.PreferenceManager
import android.widget.CompoundButton
import androidx.fragment.app.FragmentActivity
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.settings.ui.SettingFaceAuthActivity
import cn.com.talletia.app.settings.ui.SettingGeneralActivity
import cn.com.talletia.app.work.WorkTestServer
import cn.com.talletia.facerecognize.util.SystemUtils
import cn.com.talletia.framework.data.utils.SharedPreferenceUtil
import cn.com.talletia.router.faceauth.FaceAuthService
import cn.com.talletia.router.settings.SettingInterface
import com.alibaba.android.arouter.launcher.ARouter
import faceauth.FaceAuthManager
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The settings service as other modules use it: general settings, the cache, the old settings. */
@RunWith(RobolectricTestRunner::class)
class SettingServiceTest {

    /**
     * A getter, so each use navigates again instead of holding on to a single instance.
     */
    private val service get() = ARouter.getInstance().build("/cn_com_talletia_settings/settingService").navigation() as SettingInterface

    @Before
    fun setUp() {
        WorkTestServer.start("10001")
    }

    @After
    fun tearDown() = WorkTestServer.stop()

    private fun openGeneral(): SettingGeneralActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        service.openGeneralSettingActivity(host)
        val started = shadowOf(host).nextStartedActivity
        // Only the started component is checked, and the screen is then built from that exact
        // intent.
        assertEquals(SettingGeneralActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(SettingGeneralActivity::class.java, started).setup().get()
    }

    @Test
    fun generalSettingsChangeWhatTheServiceReports() {
        val general = openGeneral()
        val offline = general.findViewById<CompoundButton>(R.id.settingGeneralOffline)
        // The starting value is whatever is stored, so the test checks a flip rather than a fixed
        // state.
        val before = service.isOfflineMode()
        assertEquals(before, offline.isChecked)
        offline.performClick()
        assertEquals(!before, service.isOfflineMode())
        // The service and MmkvUtils report the same value, so the switch writes under
        // GENERAL_SETTING_OFFLINE_MODE.
        assertEquals(!before, MmkvUtils.getBoolean(SettingService.GENERAL_SETTING_OFFLINE_MODE))
    }

    @Test
    fun clearCacheDeletesWhatWasRegistered() {
        // A directory holding one file is registered below; a sibling file in the same cache
        // directory is not.
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "news-images").apply { mkdirs() }
        File(dir, "a.png").writeText("x")
        val kept = File(RuntimeEnvironment.getApplication().cacheDir, "kept.txt").apply { writeText("y") }
        service.registerCache(dir)

        val general = openGeneral()
        general.findViewById<android.view.View>(R.id.settingGeneralCleanCache).performClick()
        // Clearing finishes asynchronously, so the test waits for any toast and then checks that
        // it is the success one.
        WorkTestServer.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(general.getString(R.string.setting_clean_cache_success), ShadowToast.getTextOfLatestToast())
        // Only registered paths are deleted: the directory is gone while the unregistered file
        // remains.
        assertFalse(dir.exists())
        assertTrue(kept.exists())
    }

    @Test
    fun faceLoginTurnedOffShowsOffWhenTheScreenIsOpenedAgain() {
        val face = ARouter.getInstance().build("/cn_com_talletia_face_auth/faceAuthService").navigation() as FaceAuthService
        // Reflection reads the Application held by the FaceAuthManager singleton, which
        // setFaceData needs as its context.
        val app = FaceAuthManager::class.java.getDeclaredField("mApplication").apply { isAccessible = true }.get(FaceAuthManager.ins)
        // Face data of 128 floats is stored for user 10001; any result other than -1 is taken as
        // stored.
        assertTrue(SystemUtils.setFaceData(app as Context, FloatArray(128), "10001") != -1)
        // Face login is on before the screen opens, so the single tap below turns it off.
        face.setFaceLoginIsOpen(true)
        val general = openGeneral()
        general.findViewById<android.view.View>(R.id.settingGeneralFaceAuth).performClick()
        val started = shadowOf(general).nextStartedActivity
        val screen = Robolectric.buildActivity(SettingFaceAuthActivity::class.java, started).setup()
        screen.get().findViewById<CompoundButton>(R.id.settingFaceSwitch).performClick()
        // The first screen is fully torn down before a second one is built from the same intent,
        // so the switch is read afresh.
        screen.pause().stop().destroy()

        val again = Robolectric.buildActivity(SettingFaceAuthActivity::class.java, started).setup().get()
        val shownOn = again.findViewById<CompoundButton>(R.id.settingFaceSwitch).isChecked
        // The face data is deleted before the assertion, so a failing assertion does not leave it
        // behind.
        face.delFaceData("10001")
        assertFalse(shownOn)
    }

    @Test
    fun theAccountsOldLocationSettingIsTakenOverOnce() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // Starting from false makes the take-over visible.
        SettingService.location = false
        // The old setting is stored under the account id followed by _location.
        SharedPreferenceUtil.setBooleanConfig("10001_location", true)
        SettingService().init(RuntimeEnvironment.getApplication())
        assertTrue(SettingService.location)
        // OLD_SETTINGS in the default preferences records that the take-over has happened.
        assertTrue(prefs.getBoolean(SettingService.OLD_SETTINGS, false))

        // taken over already: a later change stays
        SettingService.location = false
        // A second init finds the marker and leaves location as it is.
        SettingService().init(RuntimeEnvironment.getApplication())
        assertFalse(SettingService.location)
    }
}
