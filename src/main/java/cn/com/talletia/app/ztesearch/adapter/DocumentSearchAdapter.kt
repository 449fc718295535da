/*
 * Binds document search results into item_search_document rows by delegating each DocumentInfo to
 * the shared convertDocItem helper.
 */
package cn.com.talletia.app.ztesearch.adapter

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.utils.convertDocItem
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DocumentSearchAdapter(keyword: String) : BaseCategoryAdapter<DocumentInfo>(keyword, R.layout.item_search_document) {

    override fun convertData(helper: BaseViewHolder, item: DocumentInfo) {
        // No keyword is passed here, so convertDocItem gets only the context, holder and item.
        convertDocItem(context, helper, item)
    }
}
