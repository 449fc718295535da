/*
 * Handles clicks on news rows. The "more" row records a category search and opens the news search
 * screen for the keyword. A news item opens its URL in an H5 page through the HTML service and
 * then records the click for tracking. The HTML service is resolved through ARouter on the first
 * item click and kept for this handler instance.
 */
package cn.com.talletia.app.ztesearch.utils.handler

import android.content.Context
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.NewsInfo
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.NEWS_ITEM
import cn.com.talletia.app.ztesearch.utils.NEWS_MORE
import cn.com.talletia.app.ztesearch.view.news.NewsSearchActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.html.H5WorkbenchParams
import cn.com.talletia.router.html.IHtmlInterfce
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity
import me.yokeyword.fragmentation.SupportActivity

class NewsClickHandler : MultiItemHandler {

    /**
     * The hard cast throws on first use if the HTML route does not resolve to IHtmlInterfce.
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
            // NEWS_HEADER, which MultiItemHandlerImpl also routes here, matches neither branch, so
            // header clicks do nothing.
            when (entity.itemType) {
                NEWS_MORE -> {
                    SearchTrackManager.searchFromCateory(ItemType.ESHARE)
                    NewsSearchActivity.actionStart(context, keyword, false)
                }
                NEWS_ITEM -> {
                    entity as NewsInfo
                    val params = H5WorkbenchParams()
                    params.baseUrl = entity.url ?: ""
                    // Page titles come from string resources rather than from the item. The
                    // summary and share title use the same text for both languages, and null
                    // becomes an empty string.
                    params.title = context.getString(R.string.ehare_news_bar)
                    params.titleEn = context.getString(R.string.news)
                    params.sysCode = entity.syscode ?: ""
                    params.summary = entity.getNoHtmlSummary() ?: ""
                    params.summaryEn = entity.getNoHtmlSummary() ?: ""
                    params.shareTitle = entity.getNoHtmlTitle() ?: ""
                    params.shareTitleEn = entity.getNoHtmlTitle() ?: ""
                    mHtmlService.startHtmlActivity(params)
                    // Tracking runs after the page is started. The item's source is passed as a
                    // one-element list, holding an empty string when source is null.
                    SearchTrackManager.startTrackItemClick(
                        trackId,
                        entity.id,
                        position,
                        ItemType.ESHARE,
                        isGlobal,
                        null,
                        listOf(entity.source ?: "")
                    )
                }
            }
        }
    }
}
