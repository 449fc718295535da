/*
 * Exposes the space module to other modules through the SpaceInterface route: its methods hand
 * back the home fragments and start the detail, content and comment activities. init sets up the
 * space.realm database configuration and registers the network, repository and view-model Koin
 * modules. The openWiKiUri overloads all pass through the five-argument one, filling in an empty
 * trackId when callers lack it. The share-JSON variant parses the ids first.
 */
package cn.com.talletia.app.space.service

import android.content.Context

import cn.com.talletia.app.space.data.db.SpaceDynamicRealmModule
import cn.com.talletia.app.space.data.network.networkModule
import cn.com.talletia.app.space.di.reposModule
import cn.com.talletia.app.space.di.viewModelModule
import cn.com.talletia.app.space.ui.activity.ContentCommentActivity
import cn.com.talletia.app.space.ui.activity.ContentDetailActivity
import cn.com.talletia.app.space.ui.activity.SpaceDetailActivity
import cn.com.talletia.app.space.ui.fragment.DiscoverSpaceHomeFragment
import cn.com.talletia.app.space.ui.fragment.SpaceHomeFragment
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.app.space.utils.preload.ContentCacheManager
import cn.com.talletia.framework.data.extension.getDefaultMigration
import cn.com.talletia.router.space.EnumWikiSource
import cn.com.talletia.router.space.SpaceInterface

import com.alibaba.android.arouter.facade.annotation.Route
import com.vicpin.krealmextensions.RealmConfigStore

import io.realm.RealmConfiguration

import me.yokeyword.fragmentation.ISupportFragment

import org.json.JSONObject
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin

/**
 * 提供空间首页给外部应用
 */
@Route(path = "/cn_com_talletia_space/spaceService")
class SpaceService : SpaceInterface {

    companion object {
        const val TAG = "SpaceService"
    }

    override fun getSpaceMainFragment(index: Int): ISupportFragment {
        return SpaceHomeFragment.newInstance(index)
    }

    override fun getDiscoverSpaceMainFragment(): ISupportFragment {
        return DiscoverSpaceHomeFragment()
    }

    override fun openSpaceDetail(context: Context, spaceId: String) {
        SpaceDetailActivity.actionStart(context, spaceId, null, "other")
    }

    override fun openWiKiUri(context: Context, spaceId: String, contentId: String, trackId: String, source: EnumWikiSource) {
        ContentDetailActivity.actionStart(context, spaceId, contentId, trackId = trackId, source = source)
    }

    /**
     * Callers without a trackId get an empty one.
     */
    override fun openWiKiUri(context: Context, spaceId: String, contentId: String, source: EnumWikiSource) {
        openWiKiUri(context, spaceId, contentId, "", source)
    }

    override fun openDevUri(context: Context, spaceId: String, contentId: String) {
        ContentDetailActivity.actionStart(context, spaceId, contentId, source = EnumWikiSource.SOURCE_DISCOVER, appSource = "zdc")
    }

    override fun wikiComment(context: Context, spaceId: String, contentId: String, parentId: String, parentEmpNo: String, parentEmpName: String) {
        ContentCommentActivity.actionStart(context, spaceId, contentId, parentId, parentEmpNo, parentEmpName)
    }

    override fun openWiKiUri(context: Context, shareJson: JSONObject) {
        try {
            // Throws if src_param or share_param is missing or is not an object; the catch below
            // logs this.
            val shareParam: JSONObject = shareJson.getJSONObject("src_param").getJSONObject("share_param")
            // optString yields an empty string when a key is absent, so a missing id still reaches
            // openWiKiUri rather than throwing.
            val spaceId: String = shareParam.optString("space_id")
            val contentId: String = shareParam.optString("content_id")
            openWiKiUri(context, spaceId, contentId, "", EnumWikiSource.SOURCE_MESSAGE)
        } catch (e: Exception) {
            SpaceLogger.e(TAG, "Exception:${e.message}")
        }

    }

    override fun shareMessageNotify(messageList: List<String>) {
        // Only forwards the list to ContentCacheManager; nothing else here uses it.
        ContentCacheManager.submitMessageList(messageList)

    }

    override fun init(context: Context) {
        SpaceLogger.d(TAG, "init")
        val realmMigration = getDefaultMigration()
        val builder =
                RealmConfiguration.Builder()
                        .name("space.realm")
                        .modules( Class.forName(SpaceDynamicRealmModule::class.java.name).newInstance()  as SpaceDynamicRealmModule)
                        .migration(realmMigration)
                        .schemaVersion(1)
        // If the on-disk schema needs migration, Realm deletes and recreates space.realm instead
        // of throwing, so the stored data is lost.
        builder.deleteRealmIfMigrationNeeded()
        // Registers this configuration with RealmConfigStore so that Realm extension calls on this
        // module's classes use space.realm.
        RealmConfigStore.initModule(SpaceDynamicRealmModule::class.java, builder.build())
        // The space screens get their view models from Koin.
        val modules = listOf(networkModule, reposModule, viewModelModule)
        // startKoin may only run once per process, so when a host app has already started Koin,
        // the modules are added to it instead.
        if (GlobalContext.getOrNull() == null) startKoin { modules(modules) } else loadKoinModules(modules)

    }


    override fun onDestroy() {
        // Only logs; nothing set up in init is released.
        SpaceLogger.d(TAG, "onDestroy")

    }

}
