/*
 * Shows support search results in layout_item_search_support rows, and convertSupport binds each
 * item from the context and the row alone.
 */
package cn.com.talletia.app.ztesearch.adapter

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.bean.SupportInfo
import cn.com.talletia.app.ztesearch.utils.convertSupport
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 *支持搜索结果适配器
 *
 * @ClassName: SupportSearchAdapter
 *
 */
class SupportSearchAdapter (keyword: String) :  BaseCategoryAdapter<SupportInfo>(keyword,R.layout.layout_item_search_support) {

    override fun convertData(helper: BaseViewHolder, item: SupportInfo) {
        // No keyword is passed here, so this call receives nothing to highlight.
        convertSupport(context,helper,item)
    }

}
