package cn.com.talletia.android.document.utils

import com.google.gson.Gson

/**
 * JSON text of objects the document screens hand to the React side.
 */
object GsonUtil {
    private val gson = Gson()

    fun toJson(any: Any): String = gson.toJson(any)
}
