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

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Adapter for the paged list of documents, contents, news and support. Implementing LoadMoreModule
 * enables the library's load-more support. The type ids match those in the combined list.
 */
class GlobalSearchMoreAdapter : BaseMultiItemQuickAdapter<ItemSortable, BaseViewHolder>(),
    LoadMoreModule {
    init {
        //文档
        addItemType(7,R.layout.layout_search_item_header)
        addItemType(8,R.layout.item_search_document)
        addItemType(9,R.layout.layout_item_search_more)
        //内容
        addItemType(4,R.layout.layout_search_item_header)
        addItemType(5,R.layout.layout_item_search_content)
        addItemType(6,R.layout.layout_item_search_more)
        //易话快讯
        addItemType(28,R.layout.search_more_news_header_interval)
        addItemType(29,R.layout.item_search_news)
        addItemType(30,R.layout.layout_item_search_more)
        // 支持
        addItemType(25,R.layout.layout_search_item_header)
        addItemType(26,R.layout.layout_item_search_support)
        addItemType(27,R.layout.layout_item_search_more)
    }

    /**
     * Casts assume each item's class matches its view type, and binding throws ClassCastException
     * otherwise. Unknown types are only logged.
     */
    override fun convert(helper: BaseViewHolder, item: ItemSortable) {
        when(helper.itemViewType){
            7 ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_document))
            //文档
            8 ->
                convertDocItem(context,helper,item as DocumentInfo)

            9 ->
                helper.setText(R.id.tv_search_more,context.getString(R.string.view_more))
            //内容
            4 ->
                helper.setText(R.id.tv_header, context.getString(R.string.category_contents))

            5 ->
                convertContent(context,helper,item as ContentInfo)

            6 ->
                helper.setText(R.id.tv_search_more,context.getString(R.string.view_more))

            28 -> {}

            29 ->
                convertNewsItem(context, helper, item)

            // Unlike the combined list, the news footer here shows the generic view_more text.
            30->
                helper.setText(R.id.tv_search_more,context.getString(R.string.view_more))

            25->
                helper.setText(R.id.tv_header, context.getString(R.string.category_support))

            26 ->
                convertSupport(context,helper,item as SupportInfo)

            27->
                helper.setText(R.id.tv_search_more,context.getString(R.string.view_more))

            else -> Log.d(javaClass.simpleName, "itemViewType---->${helper.itemViewType}")
        }
    }
}
