/*
 * Implements the top-news router interface as an ARouter service found by its path. It gives
 * callers the main fragment, sets up storage, sends tracking events, clears cached data, refreshes
 * channels when online and opens the search screen. init builds a Realm configuration for the news
 * database file and stores it in RealmConfigStore under the module class, where the krealm
 * extension calls look it up. The menu and news clearing helpers and the channel refresh act on
 * data kept there. Each tracking method maps one call to one fixed event type.
 */
package com.talletia.ztetoutiao.service

import android.content.Context
import android.net.ConnectivityManager

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.extension.getDefaultMigration
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.topnews.ZTETopNewsInterface

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.vicpin.krealmextensions.RealmConfigStore
import com.talletia.ztetoutiao.db.ZTENewItemRealmModule
import com.talletia.ztetoutiao.db.clearAllMenu
import com.talletia.ztetoutiao.db.clearAllNews
import com.talletia.ztetoutiao.source.respository.MainRespository
import com.talletia.ztetoutiao.track.EventType
import com.talletia.ztetoutiao.track.TrackManager
import com.talletia.ztetoutiao.view.main.MainFragment

import io.realm.RealmConfiguration

import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/cn_com_talletia_topNews/TopNewsService")
class ZTETopNewsInterfaceImpl : ZTETopNewsInterface {
    /**
     * A new fragment instance is returned on every call.
     */
    override fun getZTETopNewsFragment(): ISupportFragment {
        return MainFragment()
    }

    override fun init(context: Context?) {

        // The module instance is created reflectively from its class name; the schema version is
        // fixed at 1.
        val module =RealmConfiguration.Builder()
            .name(NEWS_ITEM_REALM)
            .modules(Class.forName(ZTENewItemRealmModule::class.java.name).newInstance() as ZTENewItemRealmModule)
            .migration(getDefaultMigration()).schemaVersion(1)
            .apply { this.deleteRealmIfMigrationNeeded() }.build()

        // Keyed by the module class, so later krealm calls for that module use this configuration.
        RealmConfigStore.initModule(ZTENewItemRealmModule::class.java, module)
    }

    override fun onDestroy() {
    }

    override fun trackClickDiscover() {
        TrackManager.trackNormal(EventType.MENU_DISCOVER_CLICK)
    }

    override fun trackClickZTENews() {
        TrackManager.trackNormal(EventType.VIEW_ZTE_NEWS)
    }

    /**
     * Removes stored channels, then stored news items.
     */
    override fun clearDataBaseCache() {
        clearAllMenu()
        clearAllNews()
    }

    override fun resetMenuInfoList() {
        // If the service cast fails or no network is active, the chain yields null, the check
        // below is false and nothing is requested.
        val manager = BaseApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val networkInfo = manager?.activeNetworkInfo
        val mobile = networkInfo?.isConnected
        if (mobile==true){
            MainRespository().getChannelList()
        }
    }

    /**
     * Passes neither a context nor a callback, so the caller gets no navigation result.
     */
    override fun startTopNewsSearchActivity(){
        val callback: NavigationCallback? = null
        val context: Context? = null
        ZLogger.i("Router", "[startNavigation]: /topNews/search, " + TraceUtil.of(3))
        ARouter.getInstance()
            .build("/topNews/search")
            .navigation(context,callback)
    }


}
