/*
 * Click handlers for contact and chat rows of the search result lists, each switching on the row's
 * itemType. A result row opens the item through the message module's service, fetched from ARouter
 * by messageService(). A "more" row records the category in SearchTrackManager and opens that
 * category's search screen with the same keyword.
 */
package cn.com.talletia.app.ztesearch.utils.handler

import android.content.Context
import cn.com.talletia.app.ztesearch.bean.ChatInfo
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.track.SearchTrackManager
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.view.chat.ChatMsgSearchActivity
import cn.com.talletia.app.ztesearch.view.contact.ContactSearchActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity
import me.yokeyword.fragmentation.SupportActivity

/**
 * Looks the service up by route path on every call and logs the result with a call trace. The cast
 * throws if the route gives null or another type.
 */
private fun messageService(): IMessageInterface {
    val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
    ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
    return service as IMessageInterface
}

/** Contact rows: a contact opens the chat with that person, "more" the contact search (in the space). */
class ContactItemHandler : SpaceItemClickHandler {
    override fun handler(
        isGlobal: Boolean, trackId: String, entity: MultiItemEntity?, spaceId: String,
        context: Context, keyword: String, position: Int, supportActivity: SupportActivity?
    ) {
        // 2 is a contact row and 3 its "more" row. A null entity or any other type does nothing.
        when (entity?.itemType) {
            2 -> {
                val contact = entity as ContactInfo
                // The click is tracked before the chat opens, with the employee short id as both
                // the item id and the single source entry.
                SearchTrackManager.startTrackItemClick(
                    trackId, contact.employeeShortId, position, ItemType.CONTACT, isGlobal, spaceId, listOf(contact.employeeShortId)
                )
                messageService().chatTo(context, contact.employeeShortId, contact.displayName ?: "")
            }
            3 -> {
                SearchTrackManager.searchFromCateory(ItemType.CONTACT)
                // An empty spaceId opens the contact search everywhere; otherwise the search stays
                // in that space.
                if (spaceId.isEmpty()) ContactSearchActivity.actionStart(context, keyword)
                else ContactSearchActivity.actionStart(context, keyword, spaceId)
            }
        }
    }
}

/** Chat rows: a conversation opens it, "more" the chat record search. */
class ChatInfoItemHandler : MultiItemHandler {
    override fun handler(
        isGlobal: Boolean, trackId: String, entity: MultiItemEntity?, context: Context,
        keyword: String, position: Int, supportActivity: SupportActivity?
    ) {
        // 17 is a conversation row and 18 its "more" row; unlike the contact row, no item click is
        // tracked.
        when (entity?.itemType) {
            17 -> {
                val chat = entity as ChatInfo
                // Missing fields fall back to empty strings, and to 0 for the chat type and last
                // message row id.
                messageService().gotoChat(context, chat.chaturi ?: "", chat.chatSessionName ?: "", chat.chatType ?: 0, chat.lastMsgRowId ?: 0)
            }
            18 -> {
                SearchTrackManager.searchFromCateory(ItemType.CHAT)
                ChatMsgSearchActivity.actionStart(context, keyword)
            }
        }
    }
}

/** The chat icon row: opens the chat record search. */
class ChatIconHandler : MultiItemHandler {
    /**
     * Ignores the entity and position, so every tap opens the chat record search.
     */
    override fun handler(
        isGlobal: Boolean, trackId: String, entity: MultiItemEntity?, context: Context,
        keyword: String, position: Int, supportActivity: SupportActivity?
    ) {
        SearchTrackManager.searchFromCateory(ItemType.CHAT)
        ChatMsgSearchActivity.actionStart(context, keyword)
    }
}
