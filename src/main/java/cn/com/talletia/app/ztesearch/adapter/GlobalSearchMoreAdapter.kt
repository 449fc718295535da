/*
 * Binds a list of document, content, news and support results, where each category has header,
 * item and more rows. The class implements LoadMoreModule, which brings in the library's load-more
 * footer for appending further pages. The constructor maps row types to layouts, and convert
 * dispatches on the holder's view type. No keyword is stored, so none of the converters here
 * receive one.
 */
package cn.com.talletia.app.ztesearch.adapter

import android.util.Log

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.bean.ItemSortable
import cn.com.talletia.app.ztesearch.bean.SupportInfo
import cn.com.talletia.app.ztesearch.utils.convertContent
import cn.com.talletia.app.ztesearch.utils.convertDocItem
import cn.com.talletia.app.ztesearch.utils.convertNewsItem
import cn.com.talletia.app.ztesearch.utils.convertSupport
import cn.com.talletia.app.ztesearch.utils.CONTENT_HEADER
import cn.com.talletia.app.ztesearch.utils.CONTENT_ITEM
import cn.com.talletia.app.ztesearch.utils.CONTENT_MORE
import cn.com.talletia.app.ztesearch.utils.DOC_HEADER
import cn.com.talletia.app.ztesearch.utils.DOC_ITEM
import cn.com.talletia.app.ztesearch.utils.DOC_MORE
import cn.com.talletia.app.ztesearch.utils.NEWS_HEADER
import cn.com.talletia.app.ztesearch.utils.NEWS_ITEM
import cn.com.talletia.app.ztesearch.utils.NEWS_MORE
import cn.com.talletia.app.ztesearch.utils.SUPPORT_HEADER
import cn.com.talletia.app.ztesearch.utils.SUPPORT_ITEM
import cn.com.talletia.app.ztesearch.utils.SUPPORT_MORE

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GlobalSearchMoreAdapter : BaseMultiItemQuickAdapter<ItemSortable, BaseViewHolder>(),
    LoadMoreModule {
    /**
     * Same layouts as the matching types in GlobalSearchAllAdapter. News headers use the interval
     * layout rather than the shared header layout.
     */
    init {
        //文档
        addItemType(DOC_HEADER,R.layout.layout_search_item_header)
        addItemType(DOC_ITEM,R.layout.item_search_document)
        addItemType(DOC_MORE,R.layout.layout_item_search_more)
        //内容
        addItemType(CONTENT_HEADER,R.layout.layout_search_item_header)
        addItemType(CONTENT_ITEM,R.layout.layout_item_search_content)
        addItemType(CONTENT_MORE,R.layout.layout_item_search_more)
        //易话快讯
        addItemType(NEWS_HEADER,R.layout.search_more_news_header_interval)
        addItemType(NEWS_ITEM,R.layout.item_search_news)
        addItemType(NEWS_MORE,R.layout.layout_item_search_more)
        // 支持
        addItemType(SUPPORT_HEADER,R.layout.layout_search_item_header)
        addItemType(SUPPORT_ITEM,R.layout.layout_item_search_support)
        addItemType(SUPPORT_MORE,R.layout.layout_item_search_more)
    }

    /**
     * Item casts assume item classes match row types. For example, a DOC_ITEM row must hold a
     * DocumentInfo, or the cast throws ClassCastException. Unknown types are only logged.
     */
    override fun convert(helper: BaseViewHolder, item: ItemSortable) {
        when(helper.itemViewType){
            DOC_HEADER ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_document))
            //文档
            DOC_ITEM ->
                convertDocItem(context,helper,item as DocumentInfo)

            DOC_MORE ->
                helper.setText(R.id.tv_search_more,context.getString(R.string.view_more))
            //内容
            CONTENT_HEADER ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_contents))

            CONTENT_ITEM ->
                convertContent(context,helper,item as ContentInfo)

            CONTENT_MORE ->
                helper.setText(R.id.tv_search_more,context.getString(R.string.view_more))

            // The news header uses the interval layout, so there is no header text to set.
            NEWS_HEADER -> {}

            NEWS_ITEM ->
                convertNewsItem(context, helper, item)

            // Every more row in this adapter shows the same generic view-more text.
            NEWS_MORE->
                helper.setText(R.id.tv_search_more,context.getString(R.string.view_more))

            SUPPORT_HEADER->
                helper.setText(R.id.tv_header, context.getString(R.string.category_support))

            SUPPORT_ITEM ->
                convertSupport(context,helper,item as SupportInfo)

            SUPPORT_MORE->
                helper.setText(R.id.tv_search_more,context.getString(R.string.view_more))

            else -> Log.d(javaClass.simpleName, "itemViewType---->${helper.itemViewType}")
        }
    }
}
