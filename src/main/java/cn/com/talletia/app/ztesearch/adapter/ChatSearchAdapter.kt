/*
 * Binds chat search results into the item_search_chat row by passing the keyword and each
 * possibly-null ChatInfo to the shared convertChat helper.
 */
package cn.com.talletia.app.ztesearch.adapter

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.bean.ChatInfo
import cn.com.talletia.app.ztesearch.utils.convertChat
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ChatSearchAdapter(keyword: String) : BaseCategoryAdapter<ChatInfo?>(keyword, R.layout.item_search_chat) {

    override fun convertData(helper: BaseViewHolder, item: ChatInfo?) {
        // mKeywords can be null, so an empty keyword is passed in that case.
        convertChat(context, mKeywords ?: "", helper, item)
    }
}
