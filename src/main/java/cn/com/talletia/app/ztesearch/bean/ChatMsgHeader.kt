package cn.com.talletia.app.ztesearch.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 聊天信息头部实体
 */
data class ChatMsgHeader(
        var name: String? = "",
        var uri:String? = "",
        override val itemType: Int =  24
): MultiItemEntity
