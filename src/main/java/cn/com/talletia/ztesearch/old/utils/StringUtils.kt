package cn.com.talletia.ztesearch.old.utils

/**
 * Text helpers of the search screens.
 */
object StringUtils {

    /**
     * The plain text of an HTML [content] (tags dropped, entities for space and angle brackets
     * read, runs of white space made one space), cut to at most [maxLength] characters; "" for
     * null.
     */
    @JvmStatic
    fun getContentSummary(content: String?, maxLength: Int): String {
        if (content.isNullOrEmpty()) return ""
        val text = content
            .replace(Regex("(?is)<(script|style)[^>]*>.*?</\\1>"), " ")
            .replace(Regex("<[^>]*>"), " ")
            .replace("&nbsp;", " ")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&amp;", "&")
            .replace(Regex("\\s+"), " ")
            .trim()
        return if (text.length > maxLength) text.substring(0, maxLength) else text
    }
}
