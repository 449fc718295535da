@file:JvmName("TrackConfigKt")

package cn.com.talletia.app.work.track

//work 行为日志点
//进入工作台
const val WORK_EVENT_PATH = "/iCenter/Work/"
//*List表示数列
const val WORK_ENTER_LIST_TODOS = "Work_enter_list_todos"

/**
 * Event id for entering the my-apps list, one of the Work_enter_list_ ids.
 */
const val WORK_ENTER_LIST_MY_APPS = "Work_enter_list_my_apps"

/**
 * Event id for entering the recommended-apps list.
 */
const val WORK_ENTER_LIST_RECOMMEND_APPS = "Work_enter_list_recommend_apps"

/**
 * Event id for entering the notification list.
 */
const val WORK_ENTER_LIST_NOTIFICATION = "Work_enter_list_notification"

//进入象限数列
const val WORK_LIST_TYPE = "Work_list_type"

//进入打开过滤条件，记录用户使用过滤条件浏览系统待办、代办等
const val WORK_FILTER_LOAD_SYSTEM = "Work_select_list"

//待办相关
//进入日历
const val WORK_ENTER_CALENDAR = "Work_enter_calendar"

//点击待办
const val WORK_CLICK_TODO = "Work_todo_click"

//应用Item,我的应用
const val WORK_CLICK_MY_APP = "Work_myapp_%s"
//推荐应用
const val WORK_CLICK_RECOMMEND_APP = "Work_recommend_"

//点击消息数列
const val WORK_CLICK_NOTIFICATION = "Work_notice_click"

//应用全量启动
const val WORK_ALL_APP = "Work_all"
//进入我的应用编辑
const val WORK_CLICK_MY_APP_EDIT = "Work_edit"

//资产管理行为日志点
//资产管理统计定义:
const val ASSET_EVENT_PATH = "/iCenter/Asset"
//资产管理首页快捷入口，点击次数
const val WORK_APP_CLICK_ASSET = "Asset_compass_service"
//云空子模块的入口点击次数
const val WORK_CLICK_ASSET = "Asset_message_click"
