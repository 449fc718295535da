package com.talletia.app.android.event.mvp

import android.content.Context
import com.talletia.app.android.event.ui.DefaultEventDelegate
import com.talletia.app.android.event.utils.EventLogger
import org.json.JSONArray

private const val LOG_TAG = "EventPresenter"

/** Where the app keeps the current event topics (a JSON array of titles under [KEY_TOPICS]). */
const val EVENT_PREFERENCES = "event_channel"
const val KEY_TOPICS = "topics"

/**
 * 取活动主题列表并交给 delegate 显示
 */
class EventPresenter(private val delegate: DefaultEventDelegate) {

    private var destroyed = false

    /** Reads the stored topics and shows them; a missing or unreadable list shows none. */
    fun getAllTopicsList() {
        if (destroyed) {
            return
        }
        val ctx = delegate.getContext() ?: return
        val json = ctx.getSharedPreferences(EVENT_PREFERENCES, Context.MODE_PRIVATE).getString(KEY_TOPICS, null)
        val topics = ArrayList<String>()
        try {
            if (json != null) {
                val array = JSONArray(json)
                for (i in 0 until array.length()) {
                    val title = array.optString(i)
                    if (title.isNotEmpty()) {
                        topics.add(title)
                    }
                }
            }
        } catch (e: Exception) {
            EventLogger.w(LOG_TAG, "bad topic list: $e")
        }
        delegate.showTopics(topics)
    }

    fun destroy() {
        destroyed = true
        delegate.getTimer()?.cancel()
    }
}
