/*
 * Specialises SearchEmptyView for AppCatetory by hiding the search label when constructed and
 * opening the service search screen when any category is tapped.
 */
package cn.com.talletia.app.ztesearch.widget.emptycatetory

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.bean.category.AppCatetory
import cn.com.talletia.app.ztesearch.view.service.ServiceSearchActivity

/**
 * 服务空类别View
 */
class ServiceEmptyView @JvmOverloads constructor(context: Context,
                    attrs: AttributeSet? = null,
                    defStyle: Int = 0):
                    SearchEmptyView<AppCatetory>(context, attrs, defStyle){

    //不展示搜索标签
    init {
        // The label view comes from the layout the base class inflates, so this lookup relies on
        // the base class's constructor having run first.
        this.findViewById<TextView>(R.id.tv_search_label).visibility = View.GONE
    }

    /**
     * The tapped category is ignored, and the search always starts with an empty string.
     */
    override fun onCategoryClick(category: AppCatetory) {
        ServiceSearchActivity.actionStart(context, "")
    }

    override fun setCategory() {

    }
}
