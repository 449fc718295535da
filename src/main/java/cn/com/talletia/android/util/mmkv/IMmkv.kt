/*
 * Declares the store that MmkvUtils caches and forwards to: an init that returns a string, typed
 * puts that report success, and typed gets with defaults.
 */
package cn.com.talletia.android.util.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcelable

/**
 * One key-value store: typed puts and gets, each get falling back to its default when the key is
 * absent.
 */
interface IMmkv {
    /**
     * MmkvUtils calls this on an unnamed instance and passes its result back to its own caller.
     */
    fun init(context: Context): String
    fun put(key: String, value: String): Boolean
    fun put(key: String, value: Boolean): Boolean
    fun put(key: String, value: Float): Boolean
    fun put(key: String, value: Long): Boolean
    fun put(key: String, value: Parcelable): Boolean
    fun put(key: String, value: Double): Boolean
    fun put(key: String, value: Int): Boolean
    /**
     * Kotlin lets implementations inherit these defaults but not redeclare them, so every
     * implementation falls back to the same values.
     */
    fun getString(key: String, defaultValue: String = ""): String
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean
    fun getDouble(key: String, defaultValue: Double = 0.0): Double
    fun getFloat(key: String, defaultValue: Float = 0f): Float
    fun getInt(key: String, defaultValue: Int = 0): Int
    fun getLong(key: String, defaultValue: Long = 0L): Long
    /**
     * Returns Parcelable? whatever class is asked for; MmkvUtils.getParcelable casts the result to
     * the caller's type.
     */
    fun getParcelable(key: String, clazz: Class<out Parcelable>): Parcelable?
    fun clearAll(fileName: String)
    fun importFromSharedPreferences(preferences: SharedPreferences)
    fun removeValueForKey(key: String)
    fun remove(key: String)
}
