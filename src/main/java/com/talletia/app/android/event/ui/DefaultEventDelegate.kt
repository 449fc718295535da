package com.talletia.app.android.event.ui

import android.os.Handler
import android.os.Looper
import com.talletia.app.android.event.EventView
import com.talletia.app.android.event.utils.EventLogger
import java.util.Timer
import java.util.TimerTask

private const val LOG_TAG = "EventDelegate"

/**
 * 活动入口的显示逻辑：保存当前的活动主题，由定时器轮流显示在入口上
 */
class DefaultEventDelegate {

    /** How long each topic stays on the entry before the next one shows. */
    var rotateMillis: Long = 5000L

    private var eventView: EventView? = null
    private val topics = ArrayList<String>()
    private var current = 0
    private var timer: Timer? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun attach(view: EventView) {
        eventView = view
        show()
    }

    fun getTimer(): Timer? = timer

    /** The context of the entry's view, null before a view is attached. */
    fun getContext(): android.content.Context? = eventView?.context

    fun getTopics(): List<String> = topics

    /**
     * Shows the topics on the entry: none hides it, one stays, more change every [rotateMillis].
     */
    fun showTopics(list: List<String>) {
        EventLogger.i(LOG_TAG, "showTopics size=${list.size}")
        timer?.cancel()
        timer = null
        topics.clear()
        topics.addAll(list)
        current = 0
        show()
        if (topics.size > 1) {
            val t = Timer()
            t.schedule(object : TimerTask() {
                override fun run() {
                    mainHandler.post {
                        if (topics.isNotEmpty()) {
                            current = (current + 1) % topics.size
                            show()
                        }
                    }
                }
            }, rotateMillis, rotateMillis)
            timer = t
        }
    }

    private fun show() {
        val view = eventView ?: return
        view.showTopic(if (topics.isEmpty()) null else topics[current])
    }
}
