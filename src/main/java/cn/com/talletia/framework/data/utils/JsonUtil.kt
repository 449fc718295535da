package cn.com.talletia.framework.data.utils

import com.google.gson.Gson

import java.lang.reflect.Type

/**
 * Objects to JSON text and back (Gson).
 */
class JsonUtil {
    companion object {
        private val gson = Gson()

        fun toJson(any: Any?): String = gson.toJson(any)

        fun <T> fromJson(json: String?, cls: Class<T>): T? = gson.fromJson(json, cls)

        /** [json] read as [type], a generic type such as a TypeToken's. */
        fun <T> fromJson(json: String?, type: Type): T = gson.fromJson(json, type)
    }
}
