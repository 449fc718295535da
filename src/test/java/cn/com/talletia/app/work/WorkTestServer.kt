package cn.com.talletia.app.work

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.account.LoginStatus
import cn.com.talletia.account.SignInServer
import cn.com.talletia.account.repository.AccountRepository
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.workserver.WorkServer
import java.io.File

/**
 * The work stand-in server (on the port the app's settings name, fresh data each time) and a
 * signed-in user, for the tests of the workbench, space and settings parts.
 */
object WorkTestServer {
    private var server: WorkServer? = null

    /** Starts the stand-in with its stored data and signs [user] in (10001 or 10002). */
    fun start(user: String = "10001"): WorkServer {
        stop()
        val s = WorkServer.start(WorkServer.DEFAULT_PORT, File(WorkServer.DEFAULT_DATA))
        server = s
        SignInServer.use()
        // the app delegate watches the account status for the whole process
        AccountApiUtils.getServer().liveAccountStatus().observeForever { }
        val password = mapOf("10001" to "Passw0rd!", "10002" to "Secret#22").getValue(user)
        AccountApiUtils.getServer().login(RuntimeEnvironment.getApplication(), user, password)
        idleUntil { AccountRepository.accountStatus.value?.status is LoginStatus.Success }
        check(AccountApiUtils.getCurrUserNo() == user) { "not signed in: ${AccountRepository.accountStatus.value}" }
        return s
    }

    fun stop() {
        server?.stop()
        server = null
    }

    /** Runs the main looper until [done] holds (requests run on other threads), at most 10 s. */
    fun idleUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** Shows [fragment] in a plain activity, as the home screen hosts its tabs. */
    fun host(fragment: Fragment): FragmentActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return host
    }

    /** The texts of the shown text views under [view], in layout order. */
    fun texts(view: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    /** Lays [view] out on a phone-sized screen, so that lists bind their rows. */
    fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }
}
