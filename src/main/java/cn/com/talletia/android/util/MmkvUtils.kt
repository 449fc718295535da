/*
 * Hands out one cached IMmkv per pair of file name and crypt key and forwards every typed put, get
 * and remove to it. getIMMKV first makes sure init has run once the application exists, then finds
 * or creates the store under a lock. Every other method goes through getIMMKV, so the setup and
 * the caching apply to all of them.
 */
package cn.com.talletia.android.util

import android.content.Context
import android.os.Parcelable
import android.text.TextUtils

import cn.com.talletia.android.util.mmkv.IMmkv
import cn.com.talletia.android.util.mmkv.MmkvImpl
import cn.com.talletia.app.base.ui.BaseApp

/**
 * App-wide key-value storage. Each call names its store by fileName (empty: the default store) and
 * the store's cryptKey (empty: none). The storage is set up by [init], or else by the first use
 * once the application is running.
 */
object MmkvUtils {

    /**
     * Keyed by file name and crypt key; entries live as long as the process and are read and
     * written only inside synchronized(stores).
     */
    private val stores = HashMap<String, IMmkv>()

    /**
     * Volatile, so a thread sees the flag set by an init on another thread.
     */
    @Volatile
    private var initialized = false

    fun init(context: Context): String {
        // Starts the storage through an unnamed store and returns whatever that store's init
        // returns.
        val root = MmkvImpl("").init(context)
        // Set only after init returns; if init throws, the flag stays false and the next getIMMKV
        // tries again.
        initialized = true
        return root
    }

    fun getIMMKV(fileName: String = "", cryptKey: String? = null): IMmkv {
        if (!initialized) {
            // Before the application exists, instanceOrNull gives null, init is skipped, and the
            // store is still created below.
            BaseApp.instanceOrNull()?.let { init(it) }
        }
        // An empty key and a null key both become null, so they share one store.
        val key = crypt(cryptKey)
        return synchronized(stores) {
            stores.getOrPut("$fileName\u0000${key ?: ""}") { MmkvImpl(fileName, key) }
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "".
     */
    private fun crypt(cryptKey: String?): String? = if (TextUtils.isEmpty(cryptKey)) null else cryptKey

    fun put(key: String, value: String, fileName: String = "", cryptKey: String? = null): Boolean =
            getIMMKV(fileName, cryptKey).put(key, value)

    fun put(key: String, value: Int, fileName: String = "", cryptKey: String? = null): Boolean =
            getIMMKV(fileName, cryptKey).put(key, value)

    fun put(key: String, value: Boolean, fileName: String = "", cryptKey: String? = null): Boolean =
            getIMMKV(fileName, cryptKey).put(key, value)

    fun put(key: String, value: Long, fileName: String = "", cryptKey: String? = null): Boolean =
            getIMMKV(fileName, cryptKey).put(key, value)

    fun put(key: String, value: Float, fileName: String = "", cryptKey: String? = null): Boolean =
            getIMMKV(fileName, cryptKey).put(key, value)

    fun put(key: String, value: Double, fileName: String = "", cryptKey: String? = null): Boolean =
            getIMMKV(fileName, cryptKey).put(key, value)

    fun put(key: String, value: Parcelable, fileName: String = "", cryptKey: String? = null): Boolean =
            getIMMKV(fileName, cryptKey).put(key, value)

    fun getString(key: String, defaultValue: String = "", fileName: String = "", cryptKey: String? = null): String =
            getIMMKV(fileName, cryptKey).getString(key, defaultValue)

    fun getInt(key: String, defaultValue: Int = 0, fileName: String = "", cryptKey: String? = null): Int =
            getIMMKV(fileName, cryptKey).getInt(key, defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean = false, fileName: String = "", cryptKey: String? = null): Boolean =
            getIMMKV(fileName, cryptKey).getBoolean(key, defaultValue)

    fun getLong(key: String, defaultValue: Long = 0L, fileName: String = "", cryptKey: String? = null): Long =
            getIMMKV(fileName, cryptKey).getLong(key, defaultValue)

    fun getFloat(key: String, defaultValue: Float = 0f, fileName: String = "", cryptKey: String? = null): Float =
            getIMMKV(fileName, cryptKey).getFloat(key, defaultValue)

    fun getDouble(key: String, defaultValue: Double = 0.0, fileName: String = "", cryptKey: String? = null): Double =
            getIMMKV(fileName, cryptKey).getDouble(key, defaultValue)

    /**
     * Because of erasure the cast to T is not checked here; a stored value of another class fails
     * only where the caller uses it as T.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Parcelable> getParcelable(key: String, clazz: Class<T>, fileName: String = "", cryptKey: String? = null): T? =
            getIMMKV(fileName, cryptKey).getParcelable(key, clazz) as T?

    fun removeValueForKey(key: String, fileName: String = "", cryptKey: String? = null) =
            getIMMKV(fileName, cryptKey).removeValueForKey(key)

    fun remove(key: String, fileName: String = "", cryptKey: String? = null) =
            getIMMKV(fileName, cryptKey).remove(key)
}
