package cn.com.talletia.router.message.bean

/**
 * A message to send: its type (1 text ...), the room type (0 single, 1 group), the receiver and
 * the content.
 */
class MsgItem {
    var msgType: Int = 0
    var chatRoomType: Int = 0
    var receiver: String? = null
    var msgContent: String? = null
}
