package cn.com.talletia.app.ztesearch.bean.category

import android.content.Context

/** A category shortcut with an id (one of the ITEM_ constants) and its label. */
interface GlobalSearchAllCategory : Category {
    fun getItemId(): Int
    fun getContent(context: Context?): String?
}
