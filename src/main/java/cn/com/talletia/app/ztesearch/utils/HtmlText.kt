package cn.com.talletia.app.ztesearch.utils

import android.text.Html

/** The text of [content] (HTML) without its tags and entities. */
@Suppress("DEPRECATION")
fun getTextFromHtml(content: String): String? = Html.fromHtml(content).toString().trim()
