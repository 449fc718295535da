/*
 * A SparseArray maps view ids to range values, and mTargetView holds the highlighted option. A tap
 * both restyles and notifies the listener, while setTimeSelect restyles without notifying.
 */
package cn.com.talletia.app.ztesearch.widget.filter

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.talletia.app.ztesearch.R

/**
 * Time range choice of the filter dialogs: unlimited, the last week, month or year. The chosen range
 * ("" for unlimited, else "week", "month", "year") is reported to the listener.
 */
class TimeFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var mTargetView: TextView? = null
    private var mListener: OnTimeChangedListener? = null
    private val mSparseArray = SparseArray<String>()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_time_category, this, true)
        // Unlimited maps to the empty string, the same value that a click on an unmapped child
        // reports.
        mSparseArray.put(R.id.mTimeUnlimited, "")
        mSparseArray.put(R.id.mTimeWeek, "week")
        mSparseArray.put(R.id.mTimeMonth, "month")
        mSparseArray.put(R.id.mTimeYear, "year")
        val parent = findViewById<ViewGroup>(R.id.mTimeLayout)
        for (i in 0 until parent.childCount) {
            // Each child of the time row is cast to TextView on click, so only TextViews may sit
            // in that layout.
            parent.getChildAt(i).setOnClickListener { v ->
                select(v as TextView)
                mListener?.onTimeChaned(mSparseArray[v.id] ?: "")
            }
        }
    }

    /**
     * Resets the old option before marking the new one; passing null leaves no option highlighted.
     */
    private fun select(view: TextView?) {
        mTargetView?.setTextColor(ContextCompat.getColor(context, R.color.color_313B40))
        mTargetView?.setBackgroundResource(R.drawable.bg_filter_tag)
        mTargetView = view
        mTargetView?.setTextColor(ContextCompat.getColor(context, R.color.menu_text))
        mTargetView?.setBackgroundResource(R.drawable.bg_filter_item_blue)
    }

    fun setOnTimeChangedListener(listener: OnTimeChangedListener?) {
        mListener = listener
    }

    /** Shows [time] as the chosen range. */
    fun setTimeSelect(time: String) {
        val index = mSparseArray.indexOfValue(time)
        // A range that is not found leaves no option highlighted, and no listener is called from
        // here.
        select(if (index == -1) null else findViewById<TextView>(mSparseArray.keyAt(index)))
    }

    interface OnTimeChangedListener {
        fun onTimeChaned(time: String)
    }
}
