/*
 * Shows group search results in item_search_group rows, delegating all binding to convertGroup
 * with the context, the row, the item and the keyword (empty text if unset).
 */
package cn.com.talletia.app.ztesearch.adapter

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.bean.GroupInfo
import cn.com.talletia.app.ztesearch.utils.convertGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 群搜索适配器
 *
 * @ClassName: GroupSearchAdapter
 *
 */

class GroupSearchAdapter(keyword: String) : BaseCategoryAdapter<GroupInfo>(keyword,R.layout.item_search_group) {

    override fun convertData(helper: BaseViewHolder, item: GroupInfo) {
        convertGroup(context,mKeywords?:"",helper,item)
    }

}
