package cn.com.talletia.app.ztesearch.utils

import androidx.recyclerview.widget.RecyclerView

/** Adds every element of [elements]. */
fun <T> MutableCollection<in T>.addAll(elements: Array<out T>): Boolean {
    var changed = false
    for (e in elements) if (add(e)) changed = true
    return changed
}

fun isEmpty(list: Collection<*>?): Boolean = list == null || list.isEmpty()

/** Redraws the row at [position] of [recyclerView]'s list. */
fun notifyItemChanged(position: Int, recyclerView: RecyclerView?) {
    if (position < 0) return
    recyclerView?.adapter?.notifyItemChanged(position)
}

/** The text of this HTML without its tags and entities. */
fun String?.getTextFromHtml(): String? = this?.let { getTextFromHtml(it) }
