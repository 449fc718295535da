package cn.com.talletia.app.work

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.com.talletia.router.work.WorkInterface
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The workbench tab as the home screen gets it: through the work service's route. */
@RunWith(RobolectricTestRunner::class)
class WorkServiceTest {

    @Before
    fun setUp() {
        WorkTestServer.start("10001")
    }

    @After
    fun tearDown() {
        WorkTestServer.stop()
    }

    private fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    @Test
    fun workbenchTabShowsTheUsersApps() {
        val service = ARouter.getInstance().build("/cn_com_talletia_work/workService").navigation() as WorkInterface
        val tab = service.getWorkbenchMainFragment(0) as Fragment
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val grid = tab.requireView().findViewById<RecyclerView>(R.id.myAppsGridList)
        WorkTestServer.idleUntil { grid.adapter!!.itemCount > 1 }
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        println(texts(tab.requireView()))
        assertEquals(5, grid.adapter!!.itemCount)
    }
}
