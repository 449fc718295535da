package cn.com.talletia.router.event

import android.view.ViewGroup

import cn.com.talletia.framework.base.IBaseServiceInterface

import me.yokeyword.fragmentation.SupportFragment

/**
 * The event service ("/event/router_service"): puts the event entry into a top bar and follows the
 * page that shows it.
 */
interface IEventInterface : IBaseServiceInterface {
    /** Adds the event entry to the top bar [view], at [index] of its actions. */
    fun attachView(view: ViewGroup, index: Int)

    /** Ties the entry's lifecycle to [fragment], the page showing the top bar. */
    fun bindFragment(fragment: SupportFragment)
}
