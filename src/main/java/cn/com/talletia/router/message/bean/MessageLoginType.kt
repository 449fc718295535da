package cn.com.talletia.router.message.bean

/**
 * How the message service signs in: on its own at start, or after the user signed in.
 */
enum class MessageLoginType {
    MESSAGE_LOGIN_AUTO,
    MESSAGE_LOGIN_MANUAL
}
