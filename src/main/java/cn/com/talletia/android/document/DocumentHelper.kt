/*
 * Constructing this class records the channel type, registers the Realm configuration for the
 * document module and builds a React Native host with a fixed package list. The channel type and
 * host are kept in companion statics, so other code reads them through the static getters. Every
 * construction overwrites both values. Before the first construction the getters return 0 and
 * null.
 */
package cn.com.talletia.android.document

import android.app.Application

import cn.com.talletia.android.document.rnmanager.CommPackage
import cn.com.talletia.android.document.rnmanager.netinfo.NetInfoPackage
import cn.com.talletia.android.document.rnmanager.webviewmodule.CustomWebViewPackage
import cn.com.talletia.android.document.upload.entity.DocumentRealmModule
import cn.com.talletia.android.document.webview.RNCWebViewPackage
import cn.com.talletia.framework.data.extension.getDefaultMigration
import cn.com.talletia.framework.data.logger.ZLogger

import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.shell.MainReactPackage
import com.vicpin.krealmextensions.RealmConfigStore

import io.realm.RealmConfiguration

/**
 * <ul>
<li>类名: DocumentHelper </li>
</ul>
 *
 * */
class DocumentHelper(application: Application, channelType: Int) {

    companion object {
        private var versionType = 0
        private var documentReactNativeHost: ReactNativeHost? = null

        fun getVersionType() = versionType

        /**
         * Returns null until an instance has been constructed.
         */
        fun getDocumentReactNativeHost() = documentReactNativeHost
    }

    init {
        DocumentHelper.versionType = channelType
        ZLogger.w(javaClass.simpleName,"---【打包的渠道是：】---$versionType")
        val defaultMigration = getDefaultMigration()
        // The module instance is created reflectively through its no-argument constructor. Schema
        // version 1 is paired with deleteRealmIfMigrationNeeded, so a schema mismatch can drop the
        // local document data instead of keeping it.
        RealmConfigStore.initModule<DocumentRealmModule>(
            DocumentRealmModule::class.java, RealmConfiguration.Builder()
                .name("zte-document.realm")
                .modules(Class.forName(DocumentRealmModule::class.java.name).newInstance() as DocumentRealmModule)
                .migration(defaultMigration)
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build()
        )

        documentReactNativeHost = object : ReactNativeHost(application) {
            // Keeps developer support off, so this host does not use the development tooling.
            override fun getUseDeveloperSupport(): Boolean {
                return false
            }

            // React Native reads this list when it builds the instance manager, and
            // MainReactPackage supplies the core modules. A fresh list is returned on each call.
            override fun getPackages(): List<ReactPackage> {

                return mutableListOf(
                    MainReactPackage(),
                    CommPackage(),
                    CustomWebViewPackage(),
                    RNCWebViewPackage(),
                    NetInfoPackage()
                )
            }

        }
    }

}
