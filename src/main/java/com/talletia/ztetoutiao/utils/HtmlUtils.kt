package com.talletia.ztetoutiao.utils

import android.text.Html

/** The plain text of [html] (tags dropped, entities decoded), or null for null. */
fun getTextFromHtml(html: String?): String? {
    if (html == null) return null
    return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim()
}
