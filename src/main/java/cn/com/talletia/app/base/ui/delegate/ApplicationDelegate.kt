package cn.com.talletia.app.base.ui.delegate

import android.app.Application
import android.content.Context
import android.content.res.Configuration

/**
 * Runs a part of the application's work: BaseApp passes every lifecycle event of the application
 * to each of its delegates, and a delegate passes them on to the app modules.
 */
abstract class ApplicationDelegate {

    /** The modules this delegate drives; BaseApp fills it before [attachBaseContext]. */
    val appModules: MutableList<AppModule> = mutableListOf()

    open fun attachBaseContext(base: Application) {
        appModules.forEach { it.attachBaseContext(base) }
    }

    open fun onCreate(base: Application) {
        appModules.forEach { it.onCreate(base) }
    }

    open fun onConfigurationChanged(base: Application, newConfig: Configuration?) {
        appModules.forEach { it.onConfigurationChanged(base, newConfig) }
    }

    open fun onLowMemory(base: Application) {
        appModules.forEach { it.onLowMemory(base) }
    }

    open fun onTrimMemory(base: Application, level: Int) {
        appModules.forEach { it.onTrimMemory(base, level) }
    }

    open fun onTerminate(base: Application) {
        appModules.forEach { it.onTerminate(base) }
    }

    open fun onUserLogin(base: Application) {
        appModules.forEach { it.onUserLogin(base) }
    }

    open fun onLogout(base: Application) {
        appModules.forEach { it.onLogout(base) }
    }

    /** Back to the sign-in screen, closing every tracked screen but [holdCanonicalActs]. */
    open fun reloadLogin(context: Context, vararg holdCanonicalActs: String) {}

    /** Back to the home screen, closing every tracked screen but [holdCanonicalActs]. */
    open fun reloadHome(context: Context, vararg holdCanonicalActs: String) {}

    /** The home screen, on the page of the message module [modeCode]. */
    open fun reloadHomeForMessage(context: Context, modeCode: String?) {}
}
