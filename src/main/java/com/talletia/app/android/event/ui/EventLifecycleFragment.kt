/*
 * A fragment with no view of its own drives the event presenter and delegate from the host's
 * visibility. Becoming visible reloads all topic lists, becoming invisible cancels the delegate's
 * timer, and destroying the view destroys the presenter.
 */
package com.talletia.app.android.event.ui

import com.talletia.app.android.event.mvp.EventPresenter
import com.talletia.app.android.event.utils.EventLogger
import me.yokeyword.fragmentation.SupportFragment

private const val LOG_TAG = "ELF"

/**
 * 实现生命周期管理的地方
 * 更重要的是管理好定时器
 */
class EventLifecycleFragment @JvmOverloads constructor(
    private val presenter: EventPresenter? = null,
    private val eventDelegate: DefaultEventDelegate? = null
) : SupportFragment() {

    /**
     * Both constructor arguments default to null, and each callback then does nothing beyond
     * logging.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        EventLogger.i(LOG_TAG, "onSupportVisible")
        presenter?.getAllTopicsList()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        EventLogger.i(LOG_TAG, "onSupportInvisible")
        eventDelegate?.getTimer()?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.destroy()
    }

}
