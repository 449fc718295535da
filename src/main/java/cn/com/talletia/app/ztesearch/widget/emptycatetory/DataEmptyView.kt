/*
 * Empty-result view that inflates the error layout into itself at construction and shows the
 * no-search-result hint text.
 */
package cn.com.talletia.app.ztesearch.widget.emptycatetory

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.talletia.app.ztesearch.R

/**
 *<pre>
 *  desc : 空数据视图
 *</pre>
 */
class DataEmptyView  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): LinearLayout(context, attrs, defStyle) {


    private var mTextView:TextView?=null

    init {

        val layoutInflater= LayoutInflater.from(context);
        // Attaching to this makes tv_error a child of the view, so the lookup below finds it; if
        // it were missing, findViewById would give null and the !! would throw.
        layoutInflater.inflate(R.layout.layout_error_view, this, true);

        mTextView= findViewById(R.id.tv_error)
        mTextView!!.setText(R.string.search_no_result_hint)
    }
}
