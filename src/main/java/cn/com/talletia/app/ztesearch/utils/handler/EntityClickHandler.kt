/*
 * Opens entity search results according to the type of the entity's link. A COMMON link opens an
 * H5 page through the HTML service. An RN link opens an RN container through the RN service. A
 * SPACE link opens a wiki page through the space service. Each service is looked up through
 * ARouter by its path, and the class name it resolves to is logged before use. The HTML service is
 * resolved once per handler instance and kept, while the RN and space services are looked up again
 * on every click. Entities that are null, are not of ENTITY_ITEM type or have no link are ignored.
 */
package cn.com.talletia.app.ztesearch.utils.handler

import android.content.Context
import cn.com.talletia.app.ztesearch.bean.EntityInfo
import cn.com.talletia.app.ztesearch.bean.LinkType
import cn.com.talletia.app.ztesearch.utils.ENTITY_ITEM
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.html.H5WorkbenchParams
import cn.com.talletia.router.html.IHtmlInterfce
import cn.com.talletia.router.rn.RNContainerInterface
import cn.com.talletia.router.rn.RNServiceParams
import cn.com.talletia.router.space.EnumWikiSource
import cn.com.talletia.router.space.SpaceInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity
import me.yokeyword.fragmentation.SupportActivity

class EntityClickHandler : MultiItemHandler {
    /**
     * Resolved on the first COMMON click and reused for later clicks on this instance. The hard
     * cast throws if the route resolves to null or to another type, so a missing HTML module fails
     * at that first click rather than when the handler is built.
     */
    private val mHtmlService: IHtmlInterfce by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_html2/htmlService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
        )
        service as IHtmlInterfce
    }

    override fun handler(
        isGlobal: Boolean,
        trackId: String,
        entity: MultiItemEntity?,
        context: Context,
        keyword: String,
        position: Int,
        supportActivity: SupportActivity?
    ) {
        if (entity != null) {
            // item type 0: entity info
            if (entity.itemType == ENTITY_ITEM) {
                (entity as EntityInfo).link?.also {
                    // Link types other than COMMON, RN and SPACE fall into the empty else branch
                    // and open nothing.
                    when (it.type) {
                        LinkType.COMMON -> {
                            val params = H5WorkbenchParams()
                            // Null link URL and entity fields become empty strings. The entity
                            // title fills both the Chinese and English title and share-title
                            // fields, and the introduction fills both summary fields.
                            params.baseUrl = it.url ?: ""
                            params.title = entity.title ?: ""
                            params.titleEn = entity.title ?: ""
                            params.summary = entity.introduction ?: ""
                            params.summaryEn = entity.introduction ?: ""
                            params.shareTitle = entity.title ?: ""
                            params.shareTitleEn = entity.title ?: ""
                            mHtmlService.startHtmlActivity(params)
                        }
                        LinkType.RN -> {
                            // Looked up again on each RN click, unlike the HTML service, which is
                            // cached for this instance.
                            val service = ARouter.getInstance().build("/cn_com_talletia_rn/rnService").navigation()
                            ZLogger.w(
                                "Router",
                                "[getRouterService]: /cn_com_talletia_rn/rnService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
                            )
                            // Nothing starts when the RN service is not registered.
                            val rnci = service as? RNContainerInterface ?: return
                            val params = RNServiceParams()
                            params.appId = it.appID ?: ""
                            params.iconUrl = it.appIcon ?: ""
                            params.appName = it.appNameCh ?: ""
                            params.appNameEn = it.appNameEn ?: ""
                            params.componentName = it.appPackageName ?: ""

                            val extra = it.extra
                            if (extra != null) {
                                for (entry in extra) {
                                    params.paramKey = entry.key
                                    params.paramValue = entry.value
                                }
                            }
                            rnci.startRNServiceActivity(params)
                        }
                        LinkType.SPACE -> {
                            val service = ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigation()
                            ZLogger.w(
                                "Router",
                                "[getRouterService]: /cn_com_talletia_space/spaceService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
                            )
                            // This is a hard cast, unlike the safe cast in the RN branch, so an
                            // unresolved space route throws instead of returning quietly.
                            val spaceService = service as SpaceInterface
                            // Missing space or content ids are passed as empty strings, and the
                            // source is always SOURCE_SEARCH.
                            spaceService.openWiKiUri(context, it.spaceId ?: "", it.contentId ?: "", EnumWikiSource.SOURCE_SEARCH)
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
