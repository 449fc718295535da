/*
 * Binds content search results into layout_item_search_content rows by delegating each ContentInfo
 * to the shared convertContent helper.
 */
package cn.com.talletia.app.ztesearch.adapter

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.utils.convertContent
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ContentSearchAdapter(keyword: String) : BaseCategoryAdapter<ContentInfo>(keyword, R.layout.layout_item_search_content) {

    override fun convertData(helper: BaseViewHolder, item: ContentInfo) {
        // Unlike the chat and contact adapters, no keyword is passed, so convertContent gets only
        // the context, holder and item.
        convertContent(context, helper, item)
    }
}
