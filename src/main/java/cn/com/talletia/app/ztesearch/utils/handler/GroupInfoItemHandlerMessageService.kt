/*
 * The message service is a file-level lazy value. It is resolved through ARouter and logged once,
 * then shared by every GroupInfoItemHandler instance. Its hard cast throws on first use if the
 * route does not resolve to IMessageInterface.
 */
package cn.com.talletia.app.ztesearch.utils.handler

import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import com.alibaba.android.arouter.launcher.ARouter

private val messageService: IMessageInterface by lazy {
    val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
    ZLogger.w(
        "Router",
        "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}"
    )
    service as IMessageInterface
}

/** Group rows: a group opens its chat, "more" the group search. */
class GroupInfoItemHandler : MultiItemHandler {
    override fun handler(
        isGlobal: Boolean,
        trackId: String,
        entity: com.chad.library.adapter.base.entity.MultiItemEntity?,
        context: android.content.Context,
        keyword: String,
        position: Int,
        supportActivity: me.yokeyword.fragmentation.SupportActivity?
    ) {
        // A null entity makes the subject null, which matches no branch, so nothing happens.
        when (entity?.itemType) {
            cn.com.talletia.app.ztesearch.utils.GROUP_ITEM -> {
                val group = entity as cn.com.talletia.app.ztesearch.bean.GroupInfo
                // A missing group URI or name is passed as an empty string.
                messageService.gotoChat(context, group.groupUri ?: "", group.groupName ?: "", 1, 0)
            }
            cn.com.talletia.app.ztesearch.utils.GROUP_MORE -> {
                // The category search is recorded before the group search screen opens with the
                // typed keyword.
                cn.com.talletia.app.ztesearch.track.SearchTrackManager.searchFromCateory(cn.com.talletia.app.ztesearch.track.bean.ItemType.GROUP)
                cn.com.talletia.app.ztesearch.view.group.GroupChatMessageActivity.actionStart(context, keyword)
            }
        }
    }
}
