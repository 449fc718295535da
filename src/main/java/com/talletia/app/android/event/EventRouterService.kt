/*
 * Adds a custom action view to a SearchTopBar and ties it to the host screen's lifecycle.
 * attachView builds an EventView, a DefaultEventDelegate and an EventPresenter that shares that
 * delegate. It inserts the view into the bar at the given index and keeps an
 * EventLifecycleFragment holding the presenter and delegate. bindFragment must be called after
 * attachView, because it adds that stored fragment as a child of the host fragment.
 */
package com.talletia.app.android.event

import android.content.Context
import android.view.ViewGroup
import cn.com.talletia.router.event.IEventInterface
import cn.com.talletia.zui.widgets.view.SearchTopBar
import com.alibaba.android.arouter.facade.annotation.Route
import com.talletia.app.android.event.mvp.EventPresenter
import com.talletia.app.android.event.ui.DefaultEventDelegate
import com.talletia.app.android.event.ui.EventLifecycleFragment
import com.talletia.app.android.event.utils.EventLogger
import me.yokeyword.fragmentation.SupportFragment

/**
 * 路由服务，提供活动频道模块的能力接口
 */
@Route(path = "/event/router_service")
class EventRouterService : IEventInterface {

    /**
     * Set only by attachView when it is given a SearchTopBar; otherwise it stays null and
     * bindFragment logs a warning and returns.
     */
    private var eventLifecycleFragment: SupportFragment? = null

    override fun init(context: Context?) {
    }

    override fun attachView(view: ViewGroup, index: Int) {
        if (view is SearchTopBar) {
            val topBar = view
            val eventView = EventView(topBar.context)
            eventView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val eventDelegate = DefaultEventDelegate()
            val eventPresenter = EventPresenter(eventDelegate)
            eventView.setDelegate(eventDelegate)
            // 添加到topBar中
            topBar.addCustomAction(eventView, index)
            // Each call replaces any earlier fragment, so if attachView runs twice before
            // bindFragment, only the latest presenter and delegate are bound.
            eventLifecycleFragment = EventLifecycleFragment(eventPresenter, eventDelegate)
        }
    }

    override fun bindFragment(fragment: SupportFragment) {
        if (eventLifecycleFragment == null) {
            EventLogger.w("EventRouterService", "attachView() must be called first.")
            return
        }
        // Adds the fragment with no container view under the tag "event_lifecycle", so it only
        // receives lifecycle callbacks; commit() runs the transaction asynchronously.
        fragment.childFragmentManager.beginTransaction().add(eventLifecycleFragment!!, "event_lifecycle").commit()
    }

    override fun onDestroy() {

    }

}
