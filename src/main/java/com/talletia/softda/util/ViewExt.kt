package com.talletia.softda.util

import android.view.ViewGroup

/**
 * Lets the children of this view, and of the groups inside it, draw outside their bounds (tab
 * icons and badges larger than their tab).
 */
fun ViewGroup.closeClipChildrenExt() {
    clipChildren = false
    clipToPadding = false
    for (i in 0 until childCount) {
        (getChildAt(i) as? ViewGroup)?.closeClipChildrenExt()
    }
}
