/*
 * Checks the workbench's conversions and parsing directly, without a server. It covers server app
 * records turned into models, scene and category conversion with its id rules, removal of apps by
 * system code, badge-count JSON and relative to-do times. The app helper builds a ZappInfo with a
 * fixed name and fixed flags, so each test varies only the id and the version info.
 */
package cn.com.talletia.app.work

import cn.com.talletia.app.work.data.cloudapi.entity.zapp.CategoryInfo
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.SceneInfo
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.ZappInfo
import cn.com.talletia.app.work.data.converter.ZappModelConverter
import cn.com.talletia.app.work.data.helper.ZappHelper
import cn.com.talletia.app.work.domain.model.AppTodoCountInfo
import cn.com.talletia.app.work.domain.model.ZappType
import cn.com.talletia.app.work.util.DateUtil
import cn.com.talletia.framework.data.exception.InvalidServerResponseException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Date

/** The rules the workbench's lists rest on: server apps to models, badge counts, to-do times. */
@RunWith(RobolectricTestRunner::class)
class WorkRulesTest {

    /**
     * faceRecognition 2 and isEnSupport 1 let the first test show that only the value 1 maps to
     * true.
     */
    private fun app(id: String?, version: ZappInfo.AppInfo? = null) = ZappInfo().apply {
        this.id = id
        chName = "日历"
        faceRecognition = 2
        isEnSupport = 1
        appInfo = version
    }

    @Test
    fun serverAppsBecomeModels() {
        val plain = ZappModelConverter.convertZappInfoToModel(app("a1"))
        assertEquals("a1", plain.serverId)
        // only 1 means yes
        assertFalse(plain.faceRecognition)
        assertTrue(plain.enSupport)
        // no version: nothing to install
        assertEquals(ZappType.UNKNOWN, plain.type)
        // Without version info the package name is empty, not null.
        assertEquals("", plain.packageName)

        val native = ZappModelConverter.convertZappInfoToModel(app("a2", ZappInfo.AppInfo().apply {
            // appType 1 gives NATIVE_APP and forceUpgrade 1 gives forceUpdate. A null appId
            // becomes an empty uacAppId.
            appType = 1; forceUpgrade = 1; versionCode = 7; appId = null
        }))
        assertEquals(ZappType.NATIVE_APP, native.type)
        assertTrue(native.forceUpdate)
        assertEquals(7, native.versionCode)
        assertEquals("", native.uacAppId)

        assertEquals(listOf<Any>(), ZappModelConverter.convertZappInfoList(emptyList()))
    }

    @Test
    fun appsAndCategoriesWithoutIdFailTheAnswerButScenesGetOne() {
        try {
            // A single app with an empty id makes the whole list conversion throw, rather than
            // dropping that app.
            ZappModelConverter.convertZappInfoList(listOf(app("a1"), app("")))
            throw AssertionError("an app without id passed")
        } catch (e: InvalidServerResponseException) {
        }

        val scene = SceneInfo().apply {
            scenesName = "办公"
            category = mutableListOf(CategoryInfo().apply { id = "c1"; rows = mutableListOf(app("a1")) })
        }
        val converted = ZappModelConverter.convertScenes(listOf(scene)).single()
        // A scene without an id gets a generated one that starts with noid.
        assertTrue(converted.sceneId!!.startsWith("noid"))
        assertEquals("a1", converted.categories.single().apps.single().serverId)
        // converting again keeps the id given the first time
        assertEquals(converted.sceneId, ZappModelConverter.convertScene(scene).sceneId)

        // One category without an id, added to the same scene, makes convertZappScenes throw.
        scene.category!!.add(CategoryInfo())
        try {
            ZappModelConverter.convertZappScenes(listOf(scene))
            throw AssertionError("a category without id passed")
        } catch (e: InvalidServerResponseException) {
        }
    }

    @Test
    fun unsupportedSystemAppsLeaveTheScenesCategories() {
        val scene = SceneInfo().apply {
            category = mutableListOf(CategoryInfo().apply {
                id = "c1"
                // Of these two system codes, 100099 is removed and 100003 is kept, and the filter
                // reaches into each scene's categories.
                rows = mutableListOf(app("a1").apply { sysCode = "100099" }, app("a2").apply { sysCode = "100003" })
            })
        }
        val filtered = ZappHelper.filterUnsupportedAppsFromScenes(listOf(scene))!!
        assertEquals(listOf("a2"), filtered.single().category!!.single().rows!!.map { it.id })
    }

    @Test
    fun badgeCountsDropAppsWithoutSysCode() {
        val counts = AppTodoCountInfo.fromJson(
            """{"total":"5","appSupercript":[{"sysCode":"100003","number":3},{"number":2},{"sysCode":"100002"}]}""")!!
        assertEquals(5, counts.total)
        assertEquals(listOf("100003" to 3, "100002" to 0), counts.appSupercript.map { it.sysCode to it.number })
        // Empty input parses to null, while an empty object gives a total of 0.
        assertNull(AppTodoCountInfo.fromJson(""))
        assertEquals(0, AppTodoCountInfo.fromJson("{}")!!.total)
    }

    @Test
    fun todoTimesReadAsFuzzyTimesOnTheSameDayOnly() {
        // Calendar.set leaves the milliseconds as they were, but every case measures from this
        // same now, so the differences stay exact.
        val now = Calendar.getInstance().apply { set(2024, Calendar.MAY, 20, 18, 0, 0) }.time
        fun ago(seconds: Long) = DateUtil.fromToday(Date(now.time - seconds * 1000), now)
        // 60 s in the past and 300 s in the future both read as just now.
        assertEquals("Just now", ago(60))
        assertEquals("Just now", ago(-300))
        // 150 s gives 2 minutes, since 150/60 truncates to 2. 7300 s gives 2 hours, since
        // 7300/3600 truncates to 2.
        assertEquals("2 minutes ago", ago(150))
        assertEquals("2 hours ago", ago(7300))
        // yesterday, and last year
        assertEquals("05-19 20:00", ago(22 * 3600))
        val lastYear = Calendar.getInstance().apply { set(2023, Calendar.DECEMBER, 31, 23, 0, 0) }.time
        // A moment in an earlier year shows as the full date with no time.
        assertEquals("2023-12-31", DateUtil.fromToday(lastYear, now))
        // the pattern of the last call does not leak into a same-day answer
        assertEquals("1 hours ago", ago(3700))
    }
}
