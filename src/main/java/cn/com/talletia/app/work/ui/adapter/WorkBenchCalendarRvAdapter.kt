/*
 * Lists calendar entries one row each, with a time label and an icon. onCreateViewHolder inflates
 * a single row layout, and onBindViewHolder hands the entry to ViewHolderCalendar.initView, which
 * builds the text and picks the icon.
 */
package cn.com.talletia.app.work.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.app.base.ui.adapter.BaseRecyclerViewAdapter
import cn.com.talletia.app.work.R
import cn.com.talletia.app.work.data.cloudapi.entity.calendar.CalendarInfo
import cn.com.talletia.app.work.util.DateUtil

/**
 * description ： 工作台日历适配器
 */

class WorkBenchCalendarRvAdapter(context: Context) : BaseRecyclerViewAdapter<CalendarInfo,RecyclerView.ViewHolder>(context){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflat =
            LayoutInflater.from(parent.context).inflate(R.layout.work_item_calendar, parent, false)
        return ViewHolderCalendar(inflat)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binds nothing if the list is null.
        if (null != list) {
            val calendarBean: CalendarInfo = list[position]
            (holder as ViewHolderCalendar).initView(calendarBean, position)
        }
    }

    /**
     * 日历RecyclerView ViewHolder
     */
    inner class ViewHolderCalendar(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView
        private val ivIcon: ImageView
        /**
         * Init view
         */
        fun initView(calendarBean: CalendarInfo, position: Int) {
            // Parses eventStartDate with getCalendarFromyyyyMMdd and formats its hour and minute.
            // If parsing gives null, the time is an empty string, so the label starts with a
            // separator.
            val startTime=DateUtil.getCalendarFromyyyyMMdd(calendarBean.eventStartDate)?.let { DateUtil.getHourMin(it) } ?: ""
            // Do-not-disturb entries show "start-end" followed by the occupied-time text instead
            // of the event title, with the no-disturb icon.
            if (calendarBean.isDistrub) {
                val end = DateUtil.getCalendarFromyyyyMMdd(calendarBean.eventEndtDate)?.let { DateUtil.getHourMin(it) } ?: ""
                ivIcon.setImageResource(R.drawable.work_icon_no_disturb)
                tvTitle.text = String.format(
                        "%s-%s %s", startTime, end,
                    context.getString(R.string.work_calendar_take_up_time)
                )
            } else {
                tvTitle.text = String.format("%s %s", startTime, calendarBean.title)
                // Other entries show the start time and title, using the meeting icon for meetings
                // and the schedule icon otherwise.
                if (calendarBean.isMeeting) {
                    ivIcon.setImageResource(R.drawable.work_icon_meeting)
                } else {
                    ivIcon.setImageResource(R.drawable.work_icon_schedule)
                }

            }
        }

        /**
         * 初始化控件
         */
        init {
            tvTitle = itemView.findViewById(R.id.tv_workbench_calendar_title)
            ivIcon = itemView.findViewById(R.id.tv_workbench_calendar_icon)
        }
    }
}
