/*
 * Shows news search results in item_search_news rows by handing each item to convertNewsItem.
 */
package cn.com.talletia.app.ztesearch.adapter

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.bean.ItemSortable
import cn.com.talletia.app.ztesearch.bean.NewsInfo
import cn.com.talletia.app.ztesearch.utils.convertNewsItem
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 *新闻搜索适配器
 *
 * @ClassName: NewsSearchAdapter
 *
 */
class NewsSearchAdapter(keyword: String) : BaseCategoryAdapter<NewsInfo>(keyword,R.layout.item_search_news) {

    override fun convertData(helper: BaseViewHolder, item: NewsInfo) {
        // Unlike the other adapters, no keyword is passed, so this call gets nothing to highlight
        // from here.
        convertNewsItem(context,helper, item as ItemSortable? )
    }

}
