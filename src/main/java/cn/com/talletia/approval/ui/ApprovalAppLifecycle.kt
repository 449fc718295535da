/*
 * Hooks the approval module into the host app's lifecycle callbacks. Every override only prints
 * its own name to standard output and keeps no state, so the callbacks can arrive in any order or
 * repeat without effect.
 */
package cn.com.talletia.approval.ui

import android.app.Application
import android.content.res.Configuration

import cn.com.talletia.app.base.ui.delegate.AppModule

class ApprovalAppLifecycle: AppModule() {

    override fun attachBaseContext(base: Application) {
        println("ApprovalAppLifecycle attachBaseContext")
    }

    override fun onCreate(base: Application) {

        println("ApprovalAppLifecycle onCreate")
    }

    override fun onConfigurationChanged(base: Application, newConfig: Configuration?) {
        println("ApprovalAppLifecycle onConfigurationChanged")
    }

    override fun onLowMemory(base: Application) {
        println("ApprovalAppLifecycle onLowMemory")
    }

    /**
     * The trim level is not read.
     */
    override fun onTrimMemory(base: Application, level: Int) {
        println("ApprovalAppLifecycle onTrimMemory")
    }

    override fun onTerminate(base: Application) {
        println("ApprovalAppLifecycle onTerminate")
    }



    override fun onLogout(base: Application) {

        println("ApprovalAppLifecycle onLogout")
    }
}
