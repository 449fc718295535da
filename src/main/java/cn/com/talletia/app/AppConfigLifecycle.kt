/*
 * A module lifecycle hook that sets up this module's Realm database when the app starts and drops
 * the cached config on language change and on logout. onAppInit builds a configuration for
 * appconfig.realm with this module's Realm module, the default migration and schema version 2. It
 * then registers that configuration so RealmConfigStore serves it for the module's classes. The
 * remaining callbacks only log.
 */
package cn.com.talletia.app

import android.app.Application
import android.content.res.Configuration

import cn.com.talletia.app.base.ui.delegate.AppModule
import cn.com.talletia.app.base.ui.delegate.Module
import cn.com.talletia.app.db.AppConfigRealmModule
import cn.com.talletia.app.repository.AppConfigRepository
import cn.com.talletia.framework.data.extension.getDefaultMigration

import com.vicpin.krealmextensions.RealmConfigStore

import io.realm.RealmConfiguration

class AppConfigLifecycle: AppModule() {
    override fun attachBaseContext(base: Application) {
    }

    val TAG = "appconfig"
    val DB_NAME = "appconfig.realm"

    override fun onAppInit(base: Application) {
        super.onAppInit(base)
        AppConfigLogger.d( "AppConfigLifecycle onCreate")

        var configuration = RealmConfiguration.Builder()
            .name(DB_NAME)
            .modules(Class.forName(AppConfigRealmModule::class.java.name).newInstance() as AppConfigRealmModule)
            .migration(getDefaultMigration())
            .schemaVersion(2)
            .let {
                // If the stored schema does not match, Realm deletes and recreates the file, so
                // cached config is discarded rather than migrated.
                it.deleteRealmIfMigrationNeeded()
                it.build()
            }
        RealmConfigStore.initModule(AppConfigRealmModule::class.java, configuration)
    }


    override fun onChangeLanguage(base: Application) {
        AppConfigLogger.d( "AppConfigLifecycle onChangeLanguage")
        // 清空缓存的配置信息
        AppConfigRepository.cleanAppConfig()
    }

    override fun onConfigurationChanged(base: Application, newConfig: Configuration?) {
        AppConfigLogger.d( "AppConfigLifecycle onConfigurationChanged")
    }

    override fun onLowMemory(base: Application) {
        AppConfigLogger.d( "AppConfigLifecycle onLowMemory")
    }

    override fun onTrimMemory(base: Application, level: Int) {
        AppConfigLogger.d( "AppConfigLifecycle onTrimMemory")
    }

    override fun onTerminate(base: Application) {
        AppConfigLogger.d( "AccountAppLifecycle onTerminate")
    }

    override fun onLogout(base: Application) {
        AppConfigLogger.d( "AppConfigLifecycle onLogout")
        // 清空该用户之前缓存的配置信息
        AppConfigRepository.cleanAppConfig()
    }


    override fun onUserLogin(base: Application) {
        AppConfigLogger.d( "AppConfigLifecycle onUserLogin")
        super.onUserLogin(base)
    }

    /**
     * Marks the module ready and returns the same instance unchanged.
     */
    override fun checkModule(module: Module): Module {
        module.ready()
        return module
    }
}
