package cn.com.talletia.app.work

import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.com.talletia.app.work.ui.TodoActivity
import cn.com.talletia.app.work.ui.TodoFragment
import cn.com.talletia.ztetask.ui.TaskDetailActivityNew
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

/** The to-do list, as the workbench's to-do card opens it. */
@RunWith(RobolectricTestRunner::class)
class TodoActivityTest {

    @Before
    fun setUp() {
        WorkTestServer.start("10001")
    }

    @After
    fun tearDown() = WorkTestServer.stop()

    /** The tappable row that shows [text]. */
    private fun rowOf(root: View, text: String): View {
        // Depth-first search for the first TextView whose text equals [text] exactly. It returns
        // null when none does, so the !! below fails the test if the row is missing.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is android.view.ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        var v: View = find(root)!!
        // The matching text view usually has no click listener of its own, so the walk climbs
        // parents until one has. The cast fails if it reaches a parent that is not a View.
        while (!v.hasOnClickListeners()) v = v.parent as View
        return v
    }

    /** The to-do list, once it shows the user's to-dos. */
    private fun open(): TodoActivity {
        val todo = Robolectric.buildActivity(TodoActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), TodoActivity::class.java)).setup().get()
        val root = todo.window.decorView
        // Rows are bound only after layout, so each poll lays the window out before reading texts.
        WorkTestServer.idleUntil { WorkTestServer.layOut(root); WorkTestServer.texts(root).contains("Finish the quarterly report") }
        return todo
    }

    @Test
    fun listsTheOpenTodosAndKeepsPcOnlyOnesClosed() {
        val todo = open()
        val root = todo.window.decorView
        val shown = WorkTestServer.texts(root)
        assertTrue(shown.toString(), shown.containsAll(listOf("Finish the quarterly report", "Approve an expense claim", "Review the design document")))
        // done, and another user's
        assertFalse(shown.contains("Hand in the weekly report"))
        assertFalse(shown.contains("Prepare the campaign"))

        // this one can only be viewed on the phone
        rowOf(root, "Approve an expense claim").performClick()
        assertEquals(todo.getString(R.string.work_todo_handled_pc_only), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aTaskTodoOpensTheTasksDetail() {
        val todo = open()
        rowOf(todo.window.decorView, "Finish the quarterly report").performClick()
        val started = shadowOf(todo).nextStartedActivity
        assertEquals(TaskDetailActivityNew::class.java.name, started.component?.className)
        // The task id travels as an int extra. 0 is the default, so a missing extra fails the
        // check against 1.
        assertEquals(1, started.getIntExtra(TaskDetailActivityNew.KEY_TASK_ID, 0))
    }

    @Test
    fun aRecreatedListHoldsOneTodoFragment() {
        val controller = Robolectric.buildActivity(TodoActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), TodoActivity::class.java)).setup()
        // recreate() rebuilds the activity and restores its fragments from saved state. A count of
        // 1 shows that the restored fragment is not joined by a second one.
        controller.recreate()
        val fm = controller.get().supportFragmentManager
        // Flushes pending transactions so the count also sees fragments added but not yet
        // committed.
        fm.executePendingTransactions()
        assertEquals(1, fm.fragments.filterIsInstance<TodoFragment>().size)
    }
}
