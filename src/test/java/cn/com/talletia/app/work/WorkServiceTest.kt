/*
 * Checks the workbench's routed service against the local work server, with user 10001 signed in.
 * WorkService.addToMyApp takes an app key and returns a LiveData that reports true on success.
 * Afterwards the repository's list of the user's apps holds the added app. The two lists are
 * loaded first so the add has caches to start from.
 */
package cn.com.talletia.app.work

import cn.com.talletia.app.work.core.WorkComponentsHolder
import cn.com.talletia.app.work.domain.repository.WorkbenchAppRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The workbench's routed service, as the other parts call it. */
@RunWith(RobolectricTestRunner::class)
class WorkServiceTest {

    @After
    fun tearDown() = WorkTestServer.stop()

    @Test
    fun addToMyAppSavesTheAppAmongTheUsersApps() {
        WorkTestServer.start("10001")
        val repo = WorkComponentsHolder.components.getInstanceOf(WorkbenchAppRepository::class.java)!!
        // the workbench's lists, whose caches adding starts from
        repo.listMyAppsVer().blockingGet()
        repo.listAllScenes().blockingGet()

        // The app is added by the key rn.rooms but found afterwards by serverId r-meeting.
        val added = WorkService().addToMyApp("rn.rooms")
        // An empty forever-observer keeps the LiveData active, which a lazily started LiveData
        // needs before it runs and sets a value.
        added.observeForever { }
        WorkTestServer.idleUntil { added.value != null }
        assertEquals(true, added.value)
        assertTrue(repo.listMyAppsVer().blockingGet().any { it.serverId == "r-meeting" })
    }
}
