/*
 * Common shape of list rows: a type taken from the companion constants, plus the wrapped item.
 */
package cn.com.talletia.app.work.ui.model

import java.io.Serializable

interface AppListItem<T> : Serializable{

    val type: Int

    val item: T

    companion object {
        const val TYPE_CATEGORY = 0
        const val TYPE_APP = 1
        const val TYPE_EMPTY = 2
    }
}
