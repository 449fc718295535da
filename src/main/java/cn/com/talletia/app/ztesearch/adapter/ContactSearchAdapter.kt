/*
 * Binds contact search results into item_search_contact rows through the shared convertContact
 * helper, and lets taps on the chat icon be told apart from taps on the whole row.
 */
package cn.com.talletia.app.ztesearch.adapter

import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.base.BaseCategoryAdapter
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.utils.convertContact
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ContactSearchAdapter(keyword: String) : BaseCategoryAdapter<ContactInfo>(keyword, R.layout.item_search_contact) {

    init {
        // With this id registered, a tap on chat_icon_container goes to the adapter's child-click
        // listener instead of its item-click listener.
        addChildClickViewIds(R.id.chat_icon_container)
    }

    override fun convertData(helper: BaseViewHolder, item: ContactInfo) {
        convertContact(context, mKeywords ?: "" , helper, item)
    }
}
