package cn.com.talletia.app.ztesearch.bean

import cn.com.talletia.app.ztesearch.utils.CHAT_MSG_DETAIL_HEADER
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 聊天信息头部实体
 */
data class ChatMsgHeader(
        var name: String? = "",
        var uri:String? = "",
        override val itemType: Int =  CHAT_MSG_DETAIL_HEADER
): MultiItemEntity
