package cn.com.talletia.framework.data.utils

import com.google.gson.Gson

/**
 * Objects to JSON text and back (Gson).
 */
class JsonUtil {
    companion object {
        private val gson = Gson()

        fun toJson(any: Any?): String = gson.toJson(any)

        fun <T> fromJson(json: String?, cls: Class<T>): T? = gson.fromJson(json, cls)
    }
}
