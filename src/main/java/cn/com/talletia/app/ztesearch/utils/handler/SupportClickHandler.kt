/*
 * Handles taps on support search results. A "more" row records a category search and opens the
 * support search screen with the keyword. A support row is turned into H5WorkbenchParams and
 * opened through the lazily resolved HTML service, and the click is tracked afterwards.
 */
package cn.com.talletia.app.ztesearch.utils.handler

import android.content.Context
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.SupportInfo
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.app.ztesearch.utils.SUPPORT_ITEM
import cn.com.talletia.app.ztesearch.utils.SUPPORT_MORE
import cn.com.talletia.app.ztesearch.view.support.SupportSearchActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.html.H5WorkbenchParams
import cn.com.talletia.router.html.IHtmlInterfce
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity
import me.yokeyword.fragmentation.SupportActivity

class SupportClickHandler : MultiItemHandler{

    /**
     * The HTML service is resolved by route path on the first item click and then kept for the
     * handler's lifetime, so "more" clicks never trigger the lookup.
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
        // Null entities and item types other than the two support constants are ignored.
        if (entity == null){
            return
        }
        when (entity.itemType) {
            SUPPORT_MORE -> {
                SearchTrackManager.searchFromCateory(ItemType.SUPPORT)
                SupportSearchActivity.actionStart(context,keyword)
            }
            SUPPORT_ITEM -> {

                val item = entity as SupportInfo
                var h5Params = H5WorkbenchParams().apply {
                    // The document id is appended as a query parameter: url "page" with id "42"
                    // gives "page?docId=42". A null url gives an empty baseUrl, and a null id is
                    // written as the text null.
                    baseUrl = item.url?.let { "$it?docId=${item.id}" } ?: ""
                    serviceID = item.id ?: ""//列表的id
                    // Both title fields use the same localized support_detail string, so the
                    // English title and the default title match.
                    title = context.getString(R.string.support_detail)//标题(详情页面)
                    titleEn = context.getString(R.string.support_detail)
                    sysCode = item.sysCode ?: ""
                    // The summaries in both languages come from resolvescheme and the share titles
                    // from kltitle. Each passes through StringUtils.replaceHtmlText, and a null
                    // input or result becomes an empty string.
                    summary = StringUtils.replaceHtmlText(item.resolvescheme ?: "")
                        ?: ""
                    summaryEn = StringUtils.replaceHtmlText(item.resolvescheme ?: "")
                        ?: ""

                    shareTitle= StringUtils.replaceHtmlText(item.kltitle ?: "")?: ""
                    shareTitleEn= StringUtils.replaceHtmlText(item.kltitle ?: "")?: ""

                }
                // The page is started before the click is tracked. Tracking sends the item's appId
                // as its only source, or an empty string when it is absent, and leaves the
                // parameters it does not name at their defaults.
                mHtmlService.startHtmlActivity(h5Params)
                SearchTrackManager.startTrackItemClick(
                    trackId,
                    item?.id,
                    position,
                    ItemType.SUPPORT,
                    isGlobal = isGlobal,
                    sources = listOf(item?.appId ?: "")
                )
            }
        }
    }
}
