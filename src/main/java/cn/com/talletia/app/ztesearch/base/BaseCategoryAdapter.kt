package cn.com.talletia.app.ztesearch.base

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Base of the one-category result lists: one row layout, load more at the end, and the keyword that
 * the rows highlight.
 */
abstract class BaseCategoryAdapter<T>(keyword: String?, @LayoutRes layoutResId: Int) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId), LoadMoreModule {

    var mKeywords: String? = keyword

    fun setKeyword(keyword: String?) {
        mKeywords = keyword
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        convertData(holder, item)
    }

    abstract fun convertData(helper: BaseViewHolder, item: T)
}
