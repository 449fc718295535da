/*
 * Shared constants for the work module: string system codes, a supported-code list built from
 * them, the mail package name, integer type values, a count cap and a key string. Type values
 * overlap (TYPE_UNREAD and TYPE_TODO are both 1, TYPE_READ and TYPE_DONE both 2), so a type number
 * only has meaning alongside the set it came from.
 */
package cn.com.talletia.app.work.config

/**
 * 项目参数设置
 *
 */
object DataConstant {

    /**
     * Holds eight of the codes below, each ending in ';', the last included; SYSCODE_CONTENT,
     * SYSCODE_ZMAL and SYSCODE_MORE are absent.
     */
    const val SYSCODE_SUPPORT = "100000;100001;100002;100003;100137;100138;100039;100055;"

    const val SYSCODE_MESSAGE = "100000"
    const val SYSCODE_CANLENDAR = "100001"
    const val SYSCODE_DOCUMENT = "100002"
    const val SYSCODE_TASK = "100003"
    const val SYSCODE_CONTENT = "100004"
    const val SYSCODE_NEWS = "100137"
    const val SYSCODE_WMS = "100138"
    const val SYSCODE_ASSET = "100039"
    const val SYSCODE_APPROVE = "100055"
    const val SYSCODE_ZMAL = "200173"


    /**
     * 邮件包名
     */
    const val ZMAIL_PACKAGE_NAME = "cn.com.talletia.mobilemail"

    const val SYSCODE_MORE = "CODE_MORE"

    /**
     * todoactivit 的type值 未读
     */
    const val TYPE_UNREAD = 1

    /**
     * todoactivit 的type值 已读
     */
    const val TYPE_READ = 2

    /**
     * todoactivit 的type值 全部
     */
    const val TYPE_ALL = 0

    /**
     * todoactivit 的type值 代办
     */
    const val TYPE_TODO = 1

    /**
     * todoactivit 的type值 已办
     */
    const val TYPE_DONE = 2

    /**
     * todoactivit 的type值 已删除
     */
    const val TYPE_DELETED = 3

    /**
     * todoactivit 的type值 待办提醒
     */
    const val TYPE_ALARM = 4


    /**
     * 待办数量显示的最大值
     */
    const val MAX_TODO_COUNT = 99

    /**
     * The value is the constant's own name.
     */
    const val SP_TOOL_TIP_WORK_MY_APPS_EXPAND = "SP_TOOL_TIP_WORK_MY_APPS_EXPAND"
}
