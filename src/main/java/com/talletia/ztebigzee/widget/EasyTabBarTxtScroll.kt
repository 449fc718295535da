package com.talletia.ztebigzee.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

/**
 * A row of text tabs over a ViewPager, one per page (the adapter's page titles), that scrolls
 * sideways when they do not fit. Tapping a tab shows its page; the selected tab follows the pager.
 */
class EasyTabBarTxtScroll @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    HorizontalScrollView(context, attrs, defStyle), ViewPager.OnPageChangeListener {

    private val mTabs = LinearLayout(context)
    private var mViewPager: ViewPager? = null
    private var mSelected = -1

    init {
        isHorizontalScrollBarEnabled = false
        mTabs.orientation = LinearLayout.HORIZONTAL
        addView(mTabs, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows one tab per page of [viewPager] ([tabs]: the pages' items, one per tab, if given). */
    @JvmOverloads
    fun setViewPager(viewPager: ViewPager, tabs: List<*>? = null) {
        mViewPager?.removeOnPageChangeListener(this)
        mViewPager = viewPager
        viewPager.addOnPageChangeListener(this)
        mTabs.removeAllViews()
        mSelected = -1
        val adapter = viewPager.adapter ?: return
        val count = tabs?.size ?: adapter.count
        val padding = (12 * resources.displayMetrics.density).toInt()
        for (i in 0 until count) {
            val tab = TextView(context).apply {
                text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                setPadding(padding, 0, padding, 0)
                setOnClickListener { setClick(i) }
            }
            mTabs.addView(tab, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
        select(viewPager.currentItem)
    }

    /** Selects tab [position] and shows its page. */
    fun setClick(position: Int) {
        if (position < 0 || position >= mTabs.childCount) return
        select(position)
        mViewPager?.currentItem = position
    }

    fun getSelectedPosition(): Int = mSelected

    private fun select(position: Int) {
        if (position < 0 || position >= mTabs.childCount) return
        mSelected = position
        for (i in 0 until mTabs.childCount) {
            val tab = mTabs.getChildAt(i) as TextView
            tab.isSelected = i == position
            tab.setTextColor(if (i == position) Color.parseColor("#0092FF") else Color.parseColor("#666666"))
        }
        val tab = mTabs.getChildAt(position)
        smoothScrollTo(tab.left - (width - tab.width) / 2, 0)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        select(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
