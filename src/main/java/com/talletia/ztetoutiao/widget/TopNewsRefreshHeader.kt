/*
 * Provides the pull-to-refresh header for a SmartRefreshLayout, inflated from layout_refresh_view.
 * The header moves down together with the content. When the refresh layout starts refreshing, an
 * ObjectAnimator spins the circle image one full turn per second, repeating without end. When the
 * refresh finishes, the animation is cancelled and the layout is asked to wait 500 ms before
 * retracting. Drag progress, state changes and theme colours are deliberately ignored.
 */
package com.talletia.ztetoutiao.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.talletia.ztetoutiao.R

class TopNewsRefreshHeader : RelativeLayout, RefreshHeader {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_view, this)
        // The animator is declared below, but its initializer runs before this constructor body,
        // so this assignment is kept. The rotation steps through quarter turns, 0 to 360 degrees.
        mObjectAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.mCircleImage), "rotation", 0.0f, 90.0f, 180.0f, 270.0f, 360.0f)
        mObjectAnimator?.run {
            // RESTART with INFINITE count jumps from 360 back to 0, which looks seamless for a
            // full circle.
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
            duration = 1000
        }
    }

    /**
     * 设置动画
     */
    private var mObjectAnimator: ObjectAnimator? = null

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate makes the header move with the pulled content instead of staying fixed behind
        // it.
        return SpinnerStyle.Translate
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        mObjectAnimator?.start()
    }

    // 设置刷新回调
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // Cancel leaves the image at whatever angle it reached; the next start begins again from
        // 0.
        mObjectAnimator?.cancel()
        // In SmartRefreshLayout's API, this return value is the delay in milliseconds before the
        // header is closed.
        return 500
    }


    override fun getView(): View {
        // Returning itself lets the refresh layout add this view directly as the header.
        return this
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        // Horizontal drag is not handled, so onHorizontalDrag is left empty.
        return false
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }


    /**
     * Colours passed by the refresh layout are ignored; the header keeps the look from its
     * inflated layout.
     */
    override fun setPrimaryColors(vararg colors: Int) {
    }
}
