/*
 * Colors the text inside span tags when passed to Html.fromHtml as its tag handler. An opening tag
 * leaves a zero-length marker at the current end of the output. The closing tag finds the latest
 * marker, removes it and colors the text from there to the new end with the given color. A closing
 * tag with no marker does nothing.
 */
package com.talletia.ztebigzee.utils

import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import org.xml.sax.XMLReader

//html自定义高亮颜色标签

class HighlightTagHandler(private val highlightColor: Int) : Html.TagHandler {

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if ("span".equals(tag, ignoreCase = true)) {
            if (opening) startSpan(output, xmlReader) else endSpan(output, xmlReader)
        }
    }

    private fun startSpan(output: Editable, xmlReader: XMLReader) {
        start(output, HighlightSpan())
    }

    private fun endSpan(output: Editable, xmlReader: XMLReader) {
        end(output, HighlightSpan::class.java, ForegroundColorSpan(highlightColor))
    }

    private fun start(text: Editable, mark: Any) {
        val len = text.length
        // SPAN_MARK_MARK keeps the marker at the opening position while text is appended after it.
        text.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK)
    }

    private fun end(text: Editable, kind: Class<*>, repl: Any) {
        val obj: Any? = getLast(text, kind)
        if (obj != null) {
            setSpanFromMark(text, obj, repl)
        }
    }

    private fun setSpanFromMark(text: Spannable, mark: Any, vararg spans: Any) {
        val where = text.getSpanStart(mark)
        text.removeSpan(mark)
        val len = text.length
        // An empty span such as <span></span> gets no color. For ab<span>cd</span>, the marker
        // sits at 2 and the length is 4, so 2 to 4 is colored.
        if (where != len) {
            for (span in spans) {
                text.setSpan(span, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    private fun <T> getLast(text: Spanned, kind: Class<T>): T? {
        val objs = text.getSpans(0, text.length, kind)
        return if (objs.isEmpty()) {
            null
        } else {
            objs[objs.size - 1]
        }
    }

    private class HighlightSpan
}
