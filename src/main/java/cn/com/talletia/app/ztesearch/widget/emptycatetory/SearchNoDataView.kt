/*
 * Shows the empty-result message by inflating layout_data_empty_view into itself when constructed
 * and keeping a reference to its tv_error text view; it has no methods, so the text is whatever
 * that layout defines.
 */
package cn.com.talletia.app.ztesearch.widget.emptycatetory

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.talletia.app.ztesearch.R

/**
 * 搜索无结果提示View
 */
class SearchNoDataView @JvmOverloads constructor(context: Context,
                                         attrs: AttributeSet? = null,
                                         defStyle: Int = 0) :
        LinearLayout(context, attrs, defStyle) {

    /** 提示文本 */
    private lateinit var mTextView: TextView

    /**
     * Inflation must run before findViewById, or tv_error would not be found among the children.
     */
    init {
        val inflate = LayoutInflater.from(getContext())
        inflate.inflate(R.layout.layout_data_empty_view, this, true)
        mTextView = this.findViewById(R.id.tv_error)
    }
}
