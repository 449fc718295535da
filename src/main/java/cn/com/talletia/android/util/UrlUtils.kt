package cn.com.talletia.android.util

import java.net.URLDecoder

object UrlUtils {

    /**
     * The url's query parameters, decoded as UTF-8. A name given twice keeps its last value; a url
     * with no query (or null) gives an empty map.
     */
    fun getQueryMap(url: String?): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        if (url == null) {
            return map
        }
        var query = url.substringAfter('?', "")
        query = query.substringBefore('#')
        if (query.isEmpty()) {
            return map
        }
        for (pair in query.split('&')) {
            if (pair.isEmpty()) {
                continue
            }
            val name = pair.substringBefore('=')
            val value = pair.substringAfter('=', "")
            map[decode(name)] = decode(value)
        }
        return map
    }

    private fun decode(text: String): String = try {
        URLDecoder.decode(text, "UTF-8")
    } catch (e: IllegalArgumentException) {
        text
    }
}
