package cn.com.talletia.framework.base.templates

/**
 * A page of the home screen's tabs: placed by its [index], told when its tab is selected.
 */
interface HomeSortableFragment : Comparable<HomeSortableFragment> {
    var index: Int

    /** Its tab was selected (again). */
    fun onPageSelected() {}

    /** The main thread went idle after the home screen was created: time for deferred work. */
    fun queueIdle() {}

    override fun compareTo(other: HomeSortableFragment): Int = index.compareTo(other.index)
}
