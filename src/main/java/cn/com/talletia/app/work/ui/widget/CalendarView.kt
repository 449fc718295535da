/*
 * Workbench card showing a title, a date and a list of calendar entries, with toggles for an empty
 * placeholder and a "more" row. The layout is inflated into this frame and the adapter is attached
 * in init, so setCalendarList works right after construction. Each setter finds its view by id on
 * every call instead of keeping a reference.
 */
package cn.com.talletia.app.work.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.app.work.R
import cn.com.talletia.app.work.data.cloudapi.entity.calendar.CalendarInfo
import cn.com.talletia.app.work.ui.adapter.WorkBenchCalendarRvAdapter

class CalendarView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(ctx, attrs, defStyleAttr) {
    private lateinit var calendarRvAdapter: WorkBenchCalendarRvAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.work_view_calendar_plugin, this)
        initView()
    }

    private fun initView() {
        // Builds a starting title from the string resource, which setTitle overwrites.
        findViewById<TextView>(R.id.workCalendarTitle).text = String.format(context.getString(R.string.work_text_my_calendar), "")
        calendarRvAdapter = WorkBenchCalendarRvAdapter(context)
        findViewById<RecyclerView>(R.id.workCalendarList).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.workCalendarList).adapter = calendarRvAdapter
    }

    fun setTitle(title: CharSequence) {
        findViewById<TextView>(R.id.workCalendarTitle).text = title
    }

    fun setDate(date: CharSequence) {
        findViewById<TextView>(R.id.workCalendarTvDate).text = date
    }

    fun setCalendarList(calendarList: List<CalendarInfo>) {
        // Hands the whole list to the adapter; the empty and "more" rows are not changed here, so
        // the caller must toggle them.
        calendarRvAdapter.updateAll(calendarList)
    }

    fun showEmpty(isEmpty:Boolean) {
        findViewById<RelativeLayout>(R.id.workCalendarEmpty).visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    fun showMoreView(hasMore:Boolean) {
        findViewById<RelativeLayout>(R.id.workCalendarMore).visibility = if (hasMore) View.VISIBLE else View.GONE
    }

    /**
     * The listener goes on the inner click view, not on this frame itself.
     */
    override fun setOnClickListener(ls: View.OnClickListener) {
        findViewById<View>(R.id.workCalendarClickView).setOnClickListener(ls)
    }

}
