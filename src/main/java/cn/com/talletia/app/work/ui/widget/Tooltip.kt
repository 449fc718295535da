/*
 * Shows a tooltip popup that wraps its width to the work_popwindow_tooltip layout and closes when
 * its root layout or anything outside it is tapped. The constructor inflates the layout, finds
 * root_layout and then calls initEvent. initEvent uses rootLayout with !!, so it must run after
 * that lookup. On exactly Android N, showAsDropDown limits the height to the space below the
 * anchor before showing.
 */
package cn.com.talletia.app.work.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import cn.com.talletia.app.work.R

/**
 * 提示弹窗，点击后关闭
 */
class Tooltip(private val context: Context) : PopupWindow(context) {

    private var rootLayout: View? = null

    init {

        val contentView = LayoutInflater.from(context).inflate(R.layout.work_popwindow_tooltip, null)
        this.contentView = contentView
        this.isFocusable = true
        this.width = ViewGroup.LayoutParams.WRAP_CONTENT

        this.rootLayout = this.contentView.findViewById(R.id.root_layout)

        // Together with isOutsideTouchable, a tap outside the tooltip dismisses it.
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.isOutsideTouchable = true

        this.initEvent()
    }

    private fun initEvent() {
        // Any tap on the tooltip body dismisses it.
        this.rootLayout!!.setOnClickListener {
            this.dismiss()
        }
    }

    override fun showAsDropDown(anchor: View) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)
            // Android N 上手动把弹窗高度限制为锚点下方的剩余空间
            var h: Int = anchor.resources.displayMetrics.heightPixels - rect.bottom
            height = h
        }
        super.showAsDropDown(anchor)
    }

}
