/*
 * Binds a DiscoverContent search result into item_search_discover, setting a highlighted title and
 * a shortened update time.
 */
package cn.com.talletia.app.ztesearch.adapter

import android.text.TextUtils
import androidx.core.content.ContextCompat
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.bean.bigzee.DiscoverContent
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DiscoverSearchAdapter(keyword: String) : BaseCategoryAdapter<DiscoverContent>(keyword, R.layout.item_search_discover) {

    override fun convertData(helper: BaseViewHolder, item: DiscoverContent) {
        // The highlight colour is resolved from resources and handed to getTitleSpan, which builds
        // the title's styled text.
        helper.setText(R.id.tv_title, item.getTitleSpan(ContextCompat.getColor(context, R.color.highlight)))
        // A null updateTime becomes an empty string, so an empty time is shown instead of failing.
        var time = item.updateTime ?: ""
        if (!TextUtils.isEmpty(time)) {
            // Keeps at most the first 10 characters, so a 19-character timestamp is shown as its
            // first 10, and a shorter string is left unchanged.
            time = time.take(10)
        }
        helper.setText(R.id.tv_time, time)
    }
}
