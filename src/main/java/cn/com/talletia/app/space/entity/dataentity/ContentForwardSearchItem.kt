/*
 * Models one row of the forward-search list for a multi-type adapter: itemType selects the row
 * kind, and each factory fills only the field that kind uses, leaving the others null.
 */
package cn.com.talletia.app.space.entity.dataentity

import cn.com.talletia.app.base.data.api.model.ContactInfo
import cn.com.talletia.app.base.data.api.model.GroupInfo

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 转发搜索Item
 */
class ContentForwardSearchItem(override val itemType: Int, val contactInfo: ContactInfo?, val groupInfo: GroupInfo?, val des: String?) : MultiItemEntity {

    /**
     * Type codes: the contact header, row and more rows are 1 to 3, and the group header, row and
     * more rows are 4 to 6.
     */
    companion object {
        const val CONTACT_HEADER = 1
        const val CONTACT_ITEM = 2
        const val CONTACT_MORE = 3
        const val GROUP_HEADER = 4
        const val GROUP_ITEM = 5
        const val GROUP_MORE = 6

        fun createContactItem(contactInfo: ContactInfo?): ContentForwardSearchItem {
            return ContentForwardSearchItem(CONTACT_ITEM, contactInfo, null, null)
        }

        fun createGroupItem(groupInfo: GroupInfo?): ContentForwardSearchItem {
            return ContentForwardSearchItem(GROUP_ITEM, null, groupInfo, null)
        }

        fun createFixedItem(itemType:Int, des: String?): ContentForwardSearchItem {
            return ContentForwardSearchItem(itemType, null, null, des)
        }
    }

}
