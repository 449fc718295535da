/*
 * A single-line text view that starts hidden. setDelegate hands this view to a
 * DefaultEventDelegate, which then pushes topics through showTopic.
 */
package com.talletia.app.android.event

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.talletia.app.android.event.ui.DefaultEventDelegate

/**
 * 顶栏中的活动入口：显示当前的活动主题，没有活动时隐藏
 */
class EventView(context: Context) : TextView(context) {

    init {
        gravity = Gravity.CENTER_VERTICAL
        maxLines = 1
        visibility = View.GONE
    }

    fun setDelegate(delegate: DefaultEventDelegate) {
        delegate.attach(this)
    }

    fun showTopic(topic: String?) {
        // Null becomes empty text, and either null or an empty topic hides the view.
        text = topic ?: ""
        visibility = if (topic.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
