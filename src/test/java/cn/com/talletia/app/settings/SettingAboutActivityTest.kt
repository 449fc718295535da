/*
 * Drives SettingAboutActivity and SettingVersionRecordActivity under Robolectric. The about page
 * shows the version and release time, and a tap on the version row starts the history page. The
 * history page fills its text from WorkTestServer, or shows the request-failure string when the
 * server is not running. A third test checks the debug switch, which needs five icon taps, each
 * within a second of the one before, and is recorded as debug_on in the default shared
 * preferences.
 */
package cn.com.talletia.app.settings

import android.preference.PreferenceManager
import android.widget.TextView
import cn.com.talletia.app.settings.ui.SettingAboutActivity
import cn.com.talletia.app.settings.ui.SettingVersionRecordActivity
import cn.com.talletia.app.work.WorkTestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.junit.Rule
import cn.com.talletia.account.SignedIn

/** The about page and the version history it opens. */
@RunWith(RobolectricTestRunner::class)
class SettingAboutActivityTest {
    /**
     * Puts a signed-in account in place around each test.
     */
    @get:Rule
    val signedIn = SignedIn()

    @After
    fun tearDown() = WorkTestServer.stop()

    @Test
    fun showsTheVersionAndReleaseTimeAndOpensTheVersionHistory() {
        WorkTestServer.start("10001")
        val about = Robolectric.buildActivity(SettingAboutActivity::class.java).setup().get()
        assertEquals("V1.0", about.findViewById<TextView>(R.id.appVersionTextView).text.toString())
        // the release time of the app's manifest
        assertEquals("2026-12-15", about.findViewById<TextView>(R.id.appReleaseTimeTextView).text.toString())

        about.findViewById<android.view.View>(R.id.versionLayout).performClick()
        // The intent the about page started is used to build the history page, so that page gets
        // the same extras the tap supplied.
        val history = Robolectric.buildActivity(SettingVersionRecordActivity::class.java,
            shadowOf(about).nextStartedActivity).setup().get()
        val content = history.findViewById<TextView>(R.id.settingVersionContent)
        // The text arrives asynchronously; the test waits until an older version appears, then
        // checks that the newest comes first.
        WorkTestServer.idleUntil { content.text.contains("7.3.0") }
        assertTrue(content.text.toString(), content.text.startsWith("V7.3.1"))
        assertTrue(content.text.contains("新增空间关注"))
    }

    @Test
    fun versionHistoryTellsWhenTheServerIsDown() {
        val history = Robolectric.buildActivity(SettingVersionRecordActivity::class.java).setup().get()
        val content = history.findViewById<TextView>(R.id.settingVersionContent)
        // Any non-empty text means the request has finished, which here is the failure message.
        WorkTestServer.idleUntil { content.text.isNotEmpty() }
        assertEquals(history.getString(R.string.setting_string_request_failure), content.text.toString())
    }

    @Test
    fun debugModeNeedsFiveTapsEachWithinASecond() {
        val about = Robolectric.buildActivity(SettingAboutActivity::class.java).setup().get()
        val icon = about.findViewById<android.view.View>(R.id.settingAboutIcon)
        val prefs = PreferenceManager.getDefaultSharedPreferences(about)
        // the page times the taps with the wall clock
        repeat(4) { icon.performClick() }
        // 1100 ms is past the one-second window, so the next tap starts the count again from one.
        Thread.sleep(1100)
        // a slow tap starts the count again
        repeat(4) { icon.performClick() }
        // Four quick taps after the reset are one short of five, so debug mode stays off.
        assertFalse(prefs.getBoolean("debug_on", false))
        // The fifth tap within the window turns debug mode on and shows the debug toast.
        icon.performClick()
        assertTrue(prefs.getBoolean("debug_on", false))
        assertEquals(about.getString(R.string.setting_about_debug_toast), ShadowToast.getTextOfLatestToast())
    }
}
