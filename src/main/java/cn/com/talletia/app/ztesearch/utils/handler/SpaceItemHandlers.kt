/*
 * Click handlers for page and file rows, in the global search or inside a space. Each switches on
 * itemType. A result row opens the item through a service fetched by route path from ARouter (the
 * space module for a page, the HTML module for a file) and then records the click. A "more" row
 * records the category and opens the page or file search, kept in the space when spaceId is not
 * empty. A null entity or an unknown type does nothing.
 */
package cn.com.talletia.app.ztesearch.utils.handler

import android.content.Context
import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.getTextFromHtml
import cn.com.talletia.app.ztesearch.view.content.ContentSearchActivity
import cn.com.talletia.app.ztesearch.view.document.DocumentSearchActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.html.H5WorkbenchParams
import cn.com.talletia.router.html.IHtmlInterfce
import cn.com.talletia.router.space.EnumWikiSource
import cn.com.talletia.router.space.SpaceInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity
import me.yokeyword.fragmentation.SupportActivity

/** Page rows: a page opens in its space, "more" the page search (in the space). */
class ContentItemHandler : SpaceItemClickHandler {
    override fun handler(
        isGlobal: Boolean, trackId: String, entity: MultiItemEntity?, spaceId: String,
        context: Context, keyword: String, position: Int, supportActivity: SupportActivity?
    ) {
        // 5 is a page row and 6 its "more" row.
        when (entity?.itemType) {
            5 -> {
                val content = entity as ContentInfo
                val service = ARouter.getInstance().build("/cn_com_talletia_space/spaceService").navigation()
                // Logs the route result with a call trace. The cast that follows throws if the
                // route gave null or another type, and the click is then not tracked.
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_space/spaceService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
                (service as SpaceInterface).openWiKiUri(context, content.spaceId ?: "", content.id ?: "", EnumWikiSource.SOURCE_SEARCH)
                // The position sent is the item's own itemNo when it has one, else the row
                // position. The page's appId, or an empty string, is the single source entry.
                SearchTrackManager.startTrackItemClick(
                    trackId, content.id, content.itemNo ?: position, ItemType.WEBPAGE, isGlobal, spaceId, listOf(content.appId ?: "")
                )
            }
            6 -> {
                SearchTrackManager.searchFromCateory(ItemType.WEBPAGE)
                if (spaceId.isEmpty()) ContentSearchActivity.actionStart(context, keyword)
                else ContentSearchActivity.actionStart(context, keyword, spaceId)
            }
        }
    }
}

/** File rows: a file opens its preview page, "more" the file search (in the space). */
class DocumentItemHandler : SpaceItemClickHandler {
    override fun handler(
        isGlobal: Boolean, trackId: String, entity: MultiItemEntity?, spaceId: String,
        context: Context, keyword: String, position: Int, supportActivity: SupportActivity?
    ) {
        // 8 is a file row and 9 its "more" row.
        when (entity?.itemType) {
            8 -> {
                val doc = entity as DocumentInfo
                val service = ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_html2/htmlService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
                val name = getTextFromHtml(doc.fileName ?: "") ?: "" // the name without the hit's highlight
                (service as IHtmlInterfce).startHtmlActivity(H5WorkbenchParams().apply {
                    baseUrl = doc.url ?: ""
                    title = name
                    titleEn = name
                    shareTitle = name
                    shareTitleEn = name
                })
                // As for pages, the click is tracked after the item opens, with itemNo taking
                // precedence over the row position.
                SearchTrackManager.startTrackItemClick(
                    trackId, doc.id, doc.itemNo ?: position, ItemType.DOCUMENT, isGlobal, spaceId, listOf(doc.appId ?: "")
                )
            }
            9 -> {
                SearchTrackManager.searchFromCateory(ItemType.DOCUMENT)
                // With an empty spaceId the file search runs everywhere; otherwise the space id is
                // passed on.
                if (spaceId.isEmpty()) DocumentSearchActivity.actionStart(context, keyword)
                else DocumentSearchActivity.actionStart(context, keyword, spaceId)
            }
        }
    }
}
