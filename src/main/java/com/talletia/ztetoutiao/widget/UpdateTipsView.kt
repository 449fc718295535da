/*
 * Shows a centered tip bar that starts hidden and briefly appears to report an update count or a
 * missing network, then hides itself. The show methods act only while the bar is GONE. Every
 * auto-hide is posted on the view's handler through the one hideTask, so showNoNetwork and
 * onDetachedFromWindow can remove it by identity.
 */
package com.talletia.ztetoutiao.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talletia.ztetoutiao.R

class UpdateTipsView : TextView {

    /**
     * Public hook that hideTask invokes, so the posted hide always runs whatever this lambda does.
     */
    val hideRunnable: () -> Unit = { hide() }

    // Single Runnable instance, so the pending hide posted to the handler can be removed again
    private val hideTask = Runnable { hideRunnable() }

    constructor(context: Context) : super(context) {
        background = ContextCompat.getDrawable(context, R.color.update_tips_background)
        textSize = 14f
        setTextColor(ContextCompat.getColor(context, R.color.update_tips_text_color))
        gravity = Gravity.CENTER
        // A new View starts VISIBLE, so this sets it GONE, the state that show and showImmediate
        // check for before acting.
        hide()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        background = ContextCompat.getDrawable(context, R.color.update_tips_background)
        textSize = 14f
        setTextColor(ContextCompat.getColor(context, R.color.update_tips_text_color))
        gravity = Gravity.CENTER
        hide()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        background = ContextCompat.getDrawable(context, R.color.update_tips_background)
        textSize = 14f
        setTextColor(ContextCompat.getColor(context, R.color.update_tips_text_color))
        gravity = Gravity.CENTER
        hide()
    }

    @SuppressLint("StringFormatInvalid")
    fun showNormal(size: Int) {
        // The count is passed as a string into the resource's placeholder; with size 5 the
        // argument is "5".
        text = String.format(
            context.getString(R.string.zte_news_update_tips_text),
            size.toString()
        )
        show()
    }

    fun showNoNetwork() {
        text = context.getString(R.string.zte_news_not_network_error_str);
        // If the bar is already up, the pending hide is removed and reposted, so the no-network
        // text stays 2000 ms from now.
        if (visibility == View.VISIBLE) {
            handler?.removeCallbacks(hideTask)
            handler?.postDelayed(hideTask, 2000)
        } else {
            showImmediate()
        }
    }

    fun show() {
        if (visibility == View.GONE) {
            // handler is null while the view is not attached, so a call then neither shows the bar
            // nor schedules anything.
            handler?.postDelayed({
                visibility = View.VISIBLE
                // A call at t=0 shows the bar at 500 ms and hides it at 1500 ms.
                handler?.postDelayed(hideTask, 1000)
            }, 500)
        }
    }

    fun showImmediate() {
        if (visibility == View.GONE) {
            visibility = View.VISIBLE
            // Nothing happens if the bar is VISIBLE or INVISIBLE.
            handler?.postDelayed(hideTask, 2000)
        }
    }

    fun hide() {
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a pending hide from running after the view has left its window.
        handler?.removeCallbacks(hideTask)
    }


}
