package cn.com.talletia.router.message.bean

/**
 * Where the message list moves: on a double tap of its tab, to the next unread session.
 */
enum class SessionPositionType {
    POSITION_DOUBLE_TAP
}
