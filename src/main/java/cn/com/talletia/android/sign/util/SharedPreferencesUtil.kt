/*
 * Reads and writes string and int values in named private preference files. Each call opens its
 * file by name, and writes commit synchronously.
 */
package cn.com.talletia.android.sign.util

import android.content.Context

/**
 * Values kept in the app's preference files, by file and key.
 */
class SharedPreferencesUtil private constructor(private val context: Context) {

    companion object {
        /**
         * Keeps the application context, so the helper does not hold an activity; it uses the
         * given context when that has none.
         */
        fun getInstance(context: Context) = SharedPreferencesUtil(context.applicationContext ?: context)
    }

    /**
     * commit blocks until the value is written and returns whether writing succeeded.
     */
    fun addOrModify(file: String, key: String, value: String): Boolean =
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit()

    fun addOrModifyInt(file: String, key: String, value: Int): Boolean =
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).commit()

    fun getString(file: String, key: String, default: String): String? =
        context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, default)

    fun getInt(file: String, key: String, default: Int): Int =
        context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, default)
}
