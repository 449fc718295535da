/*
 * Binds each category shortcut to one label row; only GlobalSearchAllCategory items supply text,
 * through getContent, and any other Category shows an empty label.
 */
package cn.com.talletia.app.ztesearch.adapter

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.category.Category
import cn.com.talletia.app.ztesearch.bean.category.GlobalSearchAllCategory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The category shortcuts of an empty search screen, one label each. */
class CategoryAdapter<T : Category> : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_search_category) {
    override fun convert(holder: BaseViewHolder, item: T) {
        // The safe cast keeps other Category types from throwing.
        holder.setText(R.id.tv_search_label, (item as? GlobalSearchAllCategory)?.getContent(context) ?: "")
    }
}
