/*
 * Top bar that pairs a two-tab switcher with a row of action icons and keeps the switcher in step
 * with a ViewPager both ways. Tab clicks move the pager, and the pager's page selections then
 * rebuild the icons for the chosen side. Listeners are added when the bar is attached and removed
 * when it is detached, and setViewPager works before or after attachment. Icon clicks go to the
 * OnIconClickListener. Choosing the right side also tells the host context, when it implements
 * IconChangeInterface.
 */
package com.talletia.ztediscover.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.viewpager.widget.ViewPager

import cn.com.talletia.router.topnews.IconChangeInterface
import cn.com.talletia.zui.widgets.view.IActionView
import cn.com.talletia.zui.widgets.view.UIActionView
import com.talletia.ztediscover.R
import kotlinx.android.synthetic.main.layout_discover_top_bar.view.*

/**
 * 描述：搜索页顶部bar
 */
class DiscoverTopBar : LinearLayout, DiscoverTabBar.OnTabClickListener, ViewPager.OnPageChangeListener {

    // Pager kept in step with the tabs; null means tab clicks change nothing.
    private var mViewPager: ViewPager? = null
    // Lets setViewPager decide whether to add the page listener now or leave it to
    // onAttachedToWindow.
    private var mIsAttached: Boolean = false
    // Cleared on detach, so a bar that is attached again needs its listener set again.
    private var mOnIconClickListener: OnIconClickListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        // Attaching to this view makes the layout's children its own, which is where mDiscoverTab
        // and uiSearchTopBarActionContainer come from.
        LayoutInflater.from(context).inflate(R.layout.layout_discover_top_bar, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defstyle: Int) : super(context, attrs, defstyle) {
        LayoutInflater.from(context).inflate(R.layout.layout_discover_top_bar, this, true)
    }

    // Builds the icons for whichever side the tab bar starts on, once the inflated children exist.
    override fun onFinishInflate() {
        super.onFinishInflate()
        val isLeftSelected: Boolean = mDiscoverTab.isLeftSelected()
        if (isLeftSelected) {
            onTopNewsSelected()
        } else {
            onSpaceSelected()
        }
    }

    fun setViewPager(viewPager: ViewPager) {
        mViewPager = viewPager
        // before attachment the listener is registered in onAttachedToWindow
        if (mIsAttached) {
            mViewPager?.addOnPageChangeListener(this)
        }
    }

    fun showRedPointLeft(showRedPointLeft: Boolean) {
        mDiscoverTab.showRedPointLeft(showRedPointLeft)
    }

    fun showRedPointRight(showRedPointRight: Boolean) {
        mDiscoverTab.showRedPointRight(showRedPointRight)
    }

    /**
     * 将左侧设置为选中状态
     */
    fun setTopNewsSelect() {
        mDiscoverTab.setTopNewsSelect()
    }

    /**
     * 将右侧设置为选中状态
     */
    fun setSpaceSelect() {
        mDiscoverTab.setSpaceSelect()
    }

    fun setTextSelectSize(textSize: Int) {
        mDiscoverTab.setTextSelectSize(textSize)
    }

    fun setTextNormalSize(textSize: Int) {
        mDiscoverTab.setTextNormalSize(textSize)
    }

    fun setTextSelectColor(textColor: Int) {
        mDiscoverTab.setTextSelectColor(textColor)
    }

    fun setTextNormalColor(textColor: Int) {
        mDiscoverTab.setTextNormalColor(textColor)
    }

    fun setTextLeft(@StringRes resId: Int) {
        mDiscoverTab.setTextLeft(resId)
    }

    fun setTextLeft(text: String) {
        mDiscoverTab.setTextLeft(text)
    }

    fun setTextRight(text: String) {
        mDiscoverTab.setTextRight(text)
    }

    fun setTextRight(@StringRes resId: Int) {
        mDiscoverTab.setTextRight(resId)
    }

    fun setBorderLineColor(@ColorInt color: Int) {
        mDiscoverTab.setBorderLineColor(color)
    }

    fun setBorderWidth(borderWidth: Int) {
        mDiscoverTab.setBorderWidth(borderWidth)
    }

    fun setOnIconClickListener(onIconClickListener: OnIconClickListener?) {
        mOnIconClickListener = onIconClickListener
    }

    // Only moves the pager; the icons are rebuilt when the pager reports the page through
    // onPageSelected.
    override fun onHeadLineClick() {
        mViewPager?.setCurrentItem(TOP_NEW_SELECTED)
    }

    override fun onSpaceClick() {
        mViewPager?.setCurrentItem(SPACE_SELECTED)
    }

    // Paired with onDetachedFromWindow, so the tab bar and pager hold a reference to this view
    // only while it is attached.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mIsAttached = true
        mDiscoverTab.setOnTabClickListener(this)
        mViewPager?.addOnPageChangeListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mIsAttached = false
        mDiscoverTab.setOnTabClickListener(null)
        mViewPager?.removeOnPageChangeListener(this)
        mOnIconClickListener = null
    }

    // Only the final selection matters; scroll progress is ignored.
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }


    // Any position other than 0 counts as the right side, so position 2 would also show the right
    // side's icons.
    override fun onPageSelected(position: Int) {
        if (position == TOP_NEW_SELECTED) {
            onTopNewsSelected()
        } else {
            onSpaceSelected()
        }
    }

    // Clears the container first, so the left side ends up with only the search icon.
    private fun onTopNewsSelected() {
        mDiscoverTab.setIsLeftSelected(true)
        uiSearchTopBarActionContainer.removeAllViews()
        buildSearchActionView().setOnClickListener {
            mOnIconClickListener?.onTopNewsSearchClick(it)
        }
    }

    private fun onSpaceSelected() {
        mDiscoverTab.setIsLeftSelected(false)
        // The search icon goes in before the add icon, which fixes their order in the container.
        uiSearchTopBarActionContainer.removeAllViews()
        buildSearchActionView().setOnClickListener {
            mOnIconClickListener?.onSpaceSearchClick(it)
        }
        uiSearchTopBarActionContainer.addView(buildAddActionView())
        // A local copy lets the is-check smart-cast, which the context property itself would not
        // allow.
        val context = context
        if (context is IconChangeInterface) {
            context.showIconDiscover()
        }
    }

    // setIcon and setOnClick return IActionView, so the result is cast back to View to add it to
    // the container.
    private fun buildAddActionView(): View {
        val actionView: IActionView = UIActionView(context).setIcon(R.drawable.dicover_nav_add)
                .setOnClick {
                    mOnIconClickListener?.onAddClick(it)
                }
        return actionView as View
    }

    // Adds the icon to the container itself, so callers only attach a click handler. It is 24dp
    // square and uses RelativeLayout rules for vertical centring.
    private fun buildSearchActionView(): ImageView {
        val imageView = ImageView(context)
        imageView.setImageResource(R.drawable.ic_search_acb)
        val width = context.dp2px(24f)
        val height = context.dp2px(24f)
        val layoutParams = RelativeLayout.LayoutParams(width, height)
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        imageView.layoutParams = layoutParams
        uiSearchTopBarActionContainer.addView(imageView)
        return imageView
    }

    // Each callback receives the icon view that was clicked.
    interface OnIconClickListener {
        /**
         * 搜索topNews
         */
        fun onTopNewsSearchClick(v: View)

        /**
         * 搜索空间
         */
        fun onSpaceSearchClick(v: View)

        /**
         * 添加应用
         */
        fun onAddClick(v: View)
    }
}
