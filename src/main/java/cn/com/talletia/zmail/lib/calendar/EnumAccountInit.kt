package cn.com.talletia.zmail.lib.calendar

/**
 * Result of setting up the calendar account: the mail account init's result.
 */
typealias EnumAccountInit = cn.com.talletia.lib.zm.commonutils.enums.enumAccountInit
