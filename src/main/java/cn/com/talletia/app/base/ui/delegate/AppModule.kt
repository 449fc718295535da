package cn.com.talletia.app.base.ui.delegate

import android.app.Application
import android.content.res.Configuration

/**
 * One module's share of the application's lifecycle. The application's delegates pass each event
 * on to every module of [ApplicationDelegate.appModules].
 */
abstract class AppModule {

    private val module = Module(javaClass.name)

    open fun attachBaseContext(base: Application) {}

    /**
     * Checks the module, then sets it up ([onAppInit]) and starts its observers ([startObserve]).
     */
    open fun onCreate(base: Application) {
        checkModule(getCurrentModule())
        onAppInit(base)
        startObserve(base)
    }

    open fun onAppInit(base: Application) {}

    open fun startObserve(base: Application) {}

    open fun onConfigurationChanged(base: Application, newConfig: Configuration?) {}

    open fun onLowMemory(base: Application) {}

    open fun onTrimMemory(base: Application, level: Int) {}

    open fun onTerminate(base: Application) {}

    open fun onUserLogin(base: Application) {}

    open fun onLogout(base: Application) {}

    open fun onChangeLanguage(base: Application) {}

    open fun getCurrentModule(): Module = module

    open fun checkModule(module: Module): Module = module.also { it.ready() }
}
