/*
 * Category grid for app results that adds no categories of its own; any tap, whichever category it
 * is, records a service search and opens the service search screen with an empty query.
 */
package cn.com.talletia.app.ztesearch.widget.emptycatetory

import android.content.Context
import android.util.AttributeSet

import cn.com.talletia.app.ztesearch.bean.category.AppCatetory
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.view.service.ServiceSearchActivity

/**
 *<pre>
 *  desc : 应用的分类视图，当前默认为服务
 *</pre>
 */
class AppEmptyView@JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyle:Int=0):
        SearchEmptyView<AppCatetory>(context,attrs,defStyle) {
    override fun setCategory() {


    }

    override fun onCategoryClick(category: AppCatetory) {

        SearchTrackManager.searchFromCateory(ItemType.SERVICE)
        ServiceSearchActivity.actionStart(context,"")


    }
}
