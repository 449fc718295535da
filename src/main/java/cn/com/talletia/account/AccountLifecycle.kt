/*
 * An application module for the account feature. On init it registers the Realm configuration for
 * the account database. While observing, it tracks login state from AccountEvent posts on the
 * event bus. The other lifecycle callbacks only log.
 */
package cn.com.talletia.account

import android.app.Application
import android.content.res.Configuration
import androidx.lifecycle.Observer
import cn.com.talletia.account.db.AccountRealmModule
import cn.com.talletia.app.base.ui.delegate.AppModule
import cn.com.talletia.app.base.ui.delegate.Module
import cn.com.talletia.framework.data.extension.getDefaultMigration
import com.jeremyliao.liveeventbus.LiveEventBus
import com.vicpin.krealmextensions.RealmConfigStore
import io.realm.RealmConfiguration

class AccountLifecycle : AppModule() {
    /**
     * It becomes true on a Success status and is cleared by the first Cancel after that, so a
     * Cancel with no earlier login changes nothing.
     */
    var hasLogin = false

    override fun attachBaseContext(base: Application) {

    }

    override fun startObserve(base: Application) {
        super.startObserve(base)
        // observeForever has no lifecycle owner, so this observer stays registered after
        // startObserve returns.
        LiveEventBus.get(AccountEvent::class.java).observeForever(object : Observer<AccountEvent> {
            override fun onChanged(event: AccountEvent) {
                val (status, data) = event.accountStatus
                AccountLogger.d("account","Account changed: ${status}, ${data},hasLogin:${hasLogin}")
                when(status){
                    is LoginStatus.Success->{//登录成功
                        hasLogin = true
                    }
                    is LoginStatus.Cancel->{//登出
                        if(hasLogin){
                            hasLogin = false
                            AccountLogger.d("account","AccountEvent start Login Activity")
                        }
                    }
                    else -> {}
                }
            }
        })
    }

    override fun onAppInit(base: Application) {
        super.onAppInit(base)
        AccountLogger.d("AccountLifecycle onCreate")
        val globalRealmMigration = getDefaultMigration()

        // The module is created reflectively from its own class name, and Realm compares schema
        // version 3 against the stored file.
        val config = RealmConfiguration.Builder()
                .name("account.realm")
                .modules(Class.forName(AccountRealmModule::class.java.name).newInstance() as AccountRealmModule)
                .migration(globalRealmMigration)
                .schemaVersion(3)
        // This is set on the builder before build(), so it takes effect: Realm deletes and
        // recreates account.realm when its schema needs migration, dropping the stored account
        // data.
        config.deleteRealmIfMigrationNeeded()
        // The config is stored per module class, so later lookups for AccountRealmModule use
        // account.realm.
        RealmConfigStore.initModule(AccountRealmModule::class.java, config.build())
    }


    override fun onConfigurationChanged(base: Application, newConfig: Configuration?) {
        AccountLogger.d("AccountLifecycle onConfigurationChanged")

    }

    override fun onLowMemory(base: Application) {
        AccountLogger.d("AccountLifecycle onLowMemory")

    }

    override fun onTrimMemory(base: Application, level: Int) {
        AccountLogger.d("AccountLifecycle onTrimMemory")

    }

    override fun onTerminate(base: Application) {
        AccountLogger.d("AccountAppLifecycle onTerminate")

    }

    override fun onLogout(base: Application) {
        AccountLogger.d("AccountLifecycle onLogout")

    }

    override fun checkModule(module: Module): Module {
        module.ready()
        return module
    }
}
