/*
 * Builds one TextView per title inside a horizontal LinearLayout that fills the scroll view. A tab
 * click sets the pager's current item, and a page-change listener calls mark, which selects and
 * bolds the tab at that index. The spacing and padding setters only take effect on the next
 * setViewPager call, since both are read while the tabs are built.
 */
package cn.com.talletia.search.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * A row of tabs over a ViewPager: a tap shows that page, and the tab of the shown page is marked.
 * With equal spacing the tabs share the width, else each takes its text's width plus padding.
 */
class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    private val mTabs = LinearLayout(context)
    private var mTabSpaceEqual = false
    private var mTabPaddingDp = 10
    private var mViewPager: ViewPager? = null

    init {
        // Stretches the tab row to the viewport, so that zero-width, weight-1 tabs share the full
        // width instead of collapsing.
        isFillViewport = true
        isHorizontalScrollBarEnabled = false
        addView(mTabs, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setTabSpaceEqual(equal: Boolean) {
        mTabSpaceEqual = equal
    }

    fun setTabPadding(paddingDp: Int) {
        mTabPaddingDp = paddingDp
    }

    fun setViewPager(viewPager: ViewPager, titles: Array<String>) {
        mViewPager = viewPager
        mTabs.removeAllViews()
        // Converted once per call: 10dp at density 2 gives 20px on each side.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTabPaddingDp.toFloat(), resources.displayMetrics).toInt()
        titles.forEachIndexed { index, title ->
            val tab = TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setPadding(padding, 0, padding, 0)
                setOnClickListener { viewPager.currentItem = index }
            }
            val lp = if (mTabSpaceEqual) LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            else LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            mTabs.addView(tab, lp)
        }
        // Each call adds another listener to the pager; earlier listeners stay registered and mark
        // the tabs that are current at that time.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = mark(position)
        })
        // Marks the page already shown, because onPageSelected fires only on later changes.
        mark(viewPager.currentItem)
    }

    /** Index of the marked tab. */
    val currentTab: Int
        get() = mViewPager?.currentItem ?: 0

    private fun mark(position: Int) {
        for (i in 0 until mTabs.childCount) {
            // Every child is a TextView added by setViewPager.
            val tab = mTabs.getChildAt(i) as TextView
            tab.isSelected = i == position
            tab.typeface = if (i == position) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }
}
