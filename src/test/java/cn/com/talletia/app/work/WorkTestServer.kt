package cn.com.talletia.app.work

import android.os.Looper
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
}
