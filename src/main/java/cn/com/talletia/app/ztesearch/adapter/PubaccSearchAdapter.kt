/*
 * Shows public account search results, reusing the item_search_group row layout that the group
 * adapter also uses, and convertPubacc binds each row with the keyword or empty text.
 */
package cn.com.talletia.app.ztesearch.adapter

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.bean.PubaccInfo
import cn.com.talletia.app.ztesearch.utils.convertPubacc
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 公众号搜索适配器
 *
 * @ClassName: PubaccSearchAdapter
 *
 */
class PubaccSearchAdapter(keyword: String) : BaseCategoryAdapter<PubaccInfo>(keyword,R.layout.item_search_group) {

    override fun convertData(helper: BaseViewHolder, item: PubaccInfo) {
        convertPubacc(context,mKeywords?:"",helper,item)
    }
}
