package cn.com.talletia.app.ztesearch.adapter

import androidx.annotation.LayoutRes
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** List of the values of one filter; [mCurrentSelect] holds the values chosen so far (checked rows). */
abstract class BaseFilterAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<FilterBucket, BaseViewHolder>(layoutResId) {
    protected var mCurrentSelect: List<FilterBucket> = ArrayList()

    fun setCurrentSelect(select: List<FilterBucket>) {
        mCurrentSelect = select
        notifyDataSetChanged()
    }
}
