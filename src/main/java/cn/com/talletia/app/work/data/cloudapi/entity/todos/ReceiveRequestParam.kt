/*
 * Carries the query filters for fetching received workbench messages: read state, source system, a
 * time range, sort order and the dialog's time filter. A shared formatter in the companion turns
 * millisecond timestamps into text.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.todos

import cn.com.talletia.app.work.ui.WorkbenchFilterDialog

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ReceiveRequestParam {
    /**
     * 是否已读 0-未读 1-已读 -1-不区分（查询全部消息）
     */
    var readStatus = 0

    /**
     * 来源系统 all（查询全部） 枚举值查看::cn.com.talletia.app.work.data.cloudapi.entity.todos.ReceiveRequestParam.FromSystem
     */
    var fromSystem = FromSystem.all.name

    /**
     * 开始时间戳
     */
    var startTime: Long? = null

    /**
     * 结束时间戳
     */
    var endTime: Long? = null

    /**
     * 排序规则, 参数: createtime:asc/desc
     */
    var sort: String? = null


    /**
     * Defaults to ALL, the same "no restriction" starting point as fromSystem's "all".
     */
    var timeType: WorkbenchFilterDialog.FilterParam.TimeType = WorkbenchFilterDialog.FilterParam.TimeType.ALL

    companion object {
        /**
         * Locale.US keeps the digits and separators stable, and the time zone is the device
         * default.
         */
        private val recordDateFormat: SimpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

        /**
         * Formats a millisecond timestamp to the millisecond, and returns "" rather than throwing
         * if formatting fails.
         */
        fun getRecordDateStr(timestampMills: Long): String? =
            try {
                recordDateFormat.format(Date(timestampMills))
            } catch (e: Exception) {
                ""
            }
    }

    private fun getFormattedTime(ts: Long?): String? = ts?.let { getRecordDateStr(it) }

    override fun toString(): String {
        return "ReceiveRequestParam(readStatus=$readStatus, fromSystem='$fromSystem', startTime=$startTime, endTime=$endTime, sort=$sort, timeType=$timeType)"
    }

    /**
     * fromSystem stores the enum's name, so its default is the string "all".
     */
    enum class FromSystem {
        all, task, approve, calendar, meeting
    }
}
