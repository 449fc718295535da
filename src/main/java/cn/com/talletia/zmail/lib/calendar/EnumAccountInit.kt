package cn.com.talletia.zmail.lib.calendar

/**
 * Result of setting up the calendar account.
 */
enum class EnumAccountInit {
    SUCCESS,
    FAILURE
}
