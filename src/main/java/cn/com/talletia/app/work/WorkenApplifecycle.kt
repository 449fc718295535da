/*
 * Receives application lifecycle callbacks for the workbench module; most of them only print a
 * trace line, while logout also clears a cached project index.
 */
package cn.com.talletia.app.work

import android.app.Application
import android.content.res.Configuration

import cn.com.talletia.app.base.ui.delegate.AppModule
import cn.com.talletia.app.base.ui.delegate.Module
import cn.com.talletia.app.work.data.pref.ProjectHelper

/**
 * descript：工作台应用生命周期回调监听者
 *
 */
class WorkenApplifecycle : AppModule() {
    /**
     * Marks the module ready before returning the same instance to the caller.
     */
    override fun checkModule(module: Module): Module {
        module.ready()
        return module
    }

    override fun attachBaseContext(base: Application) {
        println("WorkenApplifecycle attachBaseContext")
    }

    override fun onCreate(base: Application) {
        println("WorkenApplifecycle onCreate")
    }

    override fun onConfigurationChanged(base: Application, newConfig: Configuration?) {
        println("WorkenApplifecycle onConfigurationChanged")
    }

    override fun onLowMemory(base: Application) {
        println("WorkenApplifecycle onLowMemory")
    }

    override fun onTrimMemory(base: Application, level: Int) {
        println("WorkenApplifecycle onTrimMemory")
    }

    override fun onTerminate(base: Application) {
        println("WorkenApplifecycle onTerminate")
    }

    override fun onLogout(base: Application) {
        println("WorkenApplifecycle onLogout")
        // Logout is the only callback here that changes state besides printing: it clears the
        // cached project index.
        ProjectHelper.cleanProjectIndexCanche()
    }
}
