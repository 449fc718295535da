package cn.com.talletia.app.ztesearch.bean

import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity

import kotlinx.android.parcel.Parcelize

/**
 * 聊天消息实体
 */
@Parcelize
class ChatMsgInfo(
        override val itemType: Int,
        var chatType: Int? = 0,
        var chatUri: String? = "",

        var sendId: String? = "",
        var sendUri: String? = "",
        var sendName: String? = "",

        var msgContent:String? = "",
        var msgId: String? = "",
        var msgRowId: Int? = 0,
        var msgTime: String? = "",

        var itemNo: Int? = 0,
): MultiItemEntity, Parcelable
