/*
 * Search service registered with ARouter that sets up the contact Realm database and opens the
 * search screens. init builds a Realm configuration for CONTACT_DB at schema version 2, with a
 * migration that adds the newDept columns, and registers it for ZTESearchRealmModule. The start
 * methods build ARouter postcards, attach extras under the keys from SearchRouterInterfaceImp.kt,
 * and navigate. The track methods forward to SearchTrackManager with ItemType.KNOWLEDGE, and
 * getErrorMsg delegates to AppErrHandlerImpl.
 */
package cn.com.talletia.app.ztesearch.service

import android.content.Context
import android.util.Log
import androidx.annotation.NonNull
import cn.com.talletia.app.ztesearch.db.ContactRealm
import cn.com.talletia.app.ztesearch.db.ZTESearchRealmModule
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.exception.AppErrHandlerImpl
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.search.From
import cn.com.talletia.router.search.ZTESearchService
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.vicpin.krealmextensions.RealmConfigStore
import io.realm.RealmConfiguration
import io.realm.RealmMigration

/**
 * ARouter finds this implementation of ZTESearchService by this path.
 */
@Route(path = "/cn_com_talletia_app_ztesearch/searchService")
class SearchRouterService: ZTESearchService {

    override fun init(context: Context?) {
        // Adds the new department fields when upgrading the schema from version 1 to 2
        val migration = RealmMigration { realm, oldVer, newVer ->
            val schema = realm.schema
            Log.d("TestBook", "RealmMigration oldVersion=$oldVer   newVersion=$newVer ")
            // Only an exact 1 to 2 upgrade runs this block; a file at version 1 opened with
            // schemaVersion(2) gets oldVer=1 and newVer=2, but a jump such as 1 to 3 would skip
            // it.
            if (oldVer == 1L && newVer == 2L) {
                // get returns null when the schema has no class with this name, and the ?.run
                // below then does nothing.
                val realmModule = schema.get(ContactRealm::class.java?.simpleName)
                Log.d("TestBook", "realmModule=$realmModule")
                realmModule?.run {
                    // Each column is checked with hasField before addField, so columns already
                    // present are left as they are.
                    hasField("newDeptNoHr").no { addField( "newDeptNoHr", String::class.java) }
                    hasField("newDeptNoOld").no { addField( "newDeptNoOld", String::class.java) }
                    hasField("newDeptName").no { addField( "newDeptName", String::class.java) }
                    hasField("newDeptNameEn").no { addField( "newDeptNameEn", String::class.java) }
                    hasField("newDeptFullName").no { addField( "newDeptFullName", String::class.java) }
                    hasField("newDeptFullNameEn").no { addField( "newDeptFullNameEn", String::class.java) }
                }
            }
        }
        // schemaVersion(2) has to agree with the newVer check above. Raising it without extending
        // the migration would leave the 1 to 2 step unrun. The module is created by reflection
        // from its own class name, so it needs a public no-argument constructor.
        val configuration = RealmConfiguration.Builder().name(CONTACT_DB)
            .modules(Class.forName(ZTESearchRealmModule::class.java.name).newInstance() as ZTESearchRealmModule)
            .migration(migration).schemaVersion(2)
            .build()
        // Registering under the module class makes this configuration the one used for that
        // module's classes, so init has to run before contacts are read or written.
        RealmConfigStore.initModule(ZTESearchRealmModule::class.java, configuration)
    }

    override fun startSearchActivity(from: From, placeholder:String?) {
        // Both the callback and the context are null, so navigation reports nothing back to the
        // caller.
        val callback: NavigationCallback? = null
        val context: Context? = null
        ZLogger.i("Router", "[startNavigation]: /appglobalsearch/globalSearch, " + TraceUtil.of(3))
        val postcard: Postcard = ARouter.getInstance().build("/appglobalsearch/globalSearch")
        postcard.apply {
            // The enum is passed as its int from value, not as the enum itself.
            withInt(EXTRA_FROM, from.from)
            // placeholder is put even when it is null.
            withString(EXTRA_PLACEHOLDER, placeholder)
        }
        postcard.navigation(context, callback)
    }

    override fun startSearchSpaceActivity(@NonNull spaceId: String,placeholder:String?) {
        val callback: NavigationCallback? = null
        val context: Context? = null
        ZLogger.i("Router", "[startNavigation]: /appsearch/spaceSearch, " + TraceUtil.of(3))
        val postcard: Postcard = ARouter.getInstance().build("/appsearch/spaceSearch")
        postcard.apply {
            withString(EXTRA_SPACEID, spaceId)
            withString(EXTRA_PLACEHOLDER, placeholder)
        }
        postcard.navigation(context, callback)
    }

    /**
     * The caller cannot choose the origin; it is always From.ENTER_FROM_SERVICE, and the route is
     * under /appservice, not /appsearch.
     */
    override fun startSearchServiceActivity(placeholder: String?) {
        val callback: NavigationCallback? = null
        val context: Context? = null
        ZLogger.i("Router", "[startNavigation]: /appservice/spaceSearch, " + TraceUtil.of(3))
        val postcard: Postcard = ARouter.getInstance().build("/appservice/spaceSearch")
        postcard.apply {
            withString(EXTRA_PLACEHOLDER,placeholder)
            withInt(EXTRA_FROM, From.ENTER_FROM_SERVICE.from)
        }
        postcard.navigation(context, callback)
    }

    /**
     * No extras are attached for this screen.
     */
    override fun startBigZeeActivity() {
        val callback: NavigationCallback? = null
        val context: Context? = null
        ZLogger.i("Router", "[startNavigation]: /bigZee/bigZeeSearch, " + TraceUtil.of(3))
        ARouter.getInstance().build("/bigZee/bigZeeSearch").navigation(context, callback)
    }



    /**
     * Request tracking is tagged as KNOWLEDGE, with start passed on as given and fixed values for
     * the other arguments.
     */
    override fun trackBigZeeRequest(trackId: String, start: Int) {
        SearchTrackManager.startNetworkRequest(
            trackId, null, start, ItemType.KNOWLEDGE, false, ""
        )
    }

    override fun trackBigZeeResponse(
        trackId: String,
        start: Int,
        resultIds: List<String>,
        sources: List<String>,
        time: Long
    ) {
        // The result ids, sources and elapsed time go through unchanged, tagged as KNOWLEDGE like
        // the request.
        SearchTrackManager.startNetworkResponse(
            trackId, start, resultIds, time, ItemType.KNOWLEDGE, false, "", sources, null
        )
    }

    override fun trackBigzeeClick(
        trackId: String,
        itemId: String,
        itemNo: Int,
        sources: List<String>
    ) {
        // itemNo is passed with the item id, so the click can be matched to the tracked response.
        SearchTrackManager.startTrackItemClick(
            trackId, itemId, itemNo, ItemType.KNOWLEDGE,false, "", sources
        )
    }

    override fun trackStayerTime() {
        SearchTrackManager.sendStayerTime()
    }

    /**
     * A new AppErrHandlerImpl is created on every call, and its message is returned as it comes,
     * possibly null.
     */
    override fun getErrorMsg(throwable: Throwable): String? {
        return AppErrHandlerImpl().handle(throwable)
    }

    override fun onDestroy() {

    }

}
