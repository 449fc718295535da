package cn.com.talletia.app.work

import android.content.Intent
import cn.com.talletia.app.work.ui.TodoActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The to-do list, as the workbench's to-do card opens it. */
@RunWith(RobolectricTestRunner::class)
class TodoActivityTest {

    @Before
    fun setUp() {
        WorkTestServer.start("10001")
    }

    @After
    fun tearDown() = WorkTestServer.stop()

    @Test
    fun listsTheUsersOpenTodos() {
        val todo = Robolectric.buildActivity(TodoActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), TodoActivity::class.java)).setup().get()
        val root = todo.window.decorView
        WorkTestServer.idleUntil { WorkTestServer.layOut(root); WorkTestServer.texts(root).any { it.contains("完成季度报告") || it.contains("quarterly") } }
        println("TEXTS " + WorkTestServer.texts(root))
        assertTrue(WorkTestServer.texts(root).toString(), WorkTestServer.texts(root).any { it.contains("quarterly") })
    }
}
