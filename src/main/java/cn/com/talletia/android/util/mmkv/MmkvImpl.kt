/*
 * Wraps MMKV as an IMmkv key-value store bound to one store name and an optional encryption key.
 * Every put, get and remove resolves the store again through getMmmkv, which opens it in
 * single-process mode with cryptKey. init must run before any other call, since MMKV has to be
 * initialized before a store can be opened. Getters return the given default when the key is
 * absent.
 */
package cn.com.talletia.android.util.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcelable
import android.text.TextUtils

import com.tencent.mmkv.MMKV

class MmkvImpl(val fileName: String, private val cryptKey: String?=null) : IMmkv{
    /**
     * An empty or null fileName opens the default store, so "" gives defaultMMKV and "user" gives
     * mmkvWithID("user"). Both branches pass the same cryptKey.
     */
    private fun getMmmkv( fileName: String,cryptKey: String?=null): MMKV {
        return if (TextUtils.isEmpty(fileName)) {
            MMKV.defaultMMKV(MMKV.SINGLE_PROCESS_MODE,cryptKey)
        }
        else {
            MMKV.mmkvWithID(fileName, MMKV.SINGLE_PROCESS_MODE,cryptKey)
        }
    }
    /**
     * Returns the root directory that MMKV keeps its files in.
     */
    override fun init(context: Context): String {
        return MMKV.initialize(context)
    }
    /**
     * Each put overload returns MMKV's encode result, true when the value was written.
     */
    override fun put(key: String, value: String): Boolean{
        return getMmmkv(fileName,cryptKey).encode(key,value)
    }
    override fun put(key: String, value: Boolean): Boolean{
        return getMmmkv(fileName,cryptKey).encode(key,value)
    }
    override fun put(key: String, value: Float): Boolean{
        return getMmmkv(fileName,cryptKey).encode(key,value)
    }
    override fun put(key: String, value: Long): Boolean{
        return getMmmkv(fileName,cryptKey).encode(key,value)
    }
    override fun put(key: String, value: Parcelable): Boolean{
        return getMmmkv(fileName,cryptKey).encode(key,value)
    }
    override fun put(key: String, value: Double): Boolean{
        return getMmmkv(fileName,cryptKey).encode(key,value)
    }
    override fun put(key: String, value: Int): Boolean{
        return getMmmkv(fileName,cryptKey).encode(key,value)
    }
    override fun getString(key: String, defaultValue: String): String {
        return getMmmkv(fileName,cryptKey).decodeString(key,defaultValue)
    }
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return getMmmkv(fileName,cryptKey).decodeBool(key,defaultValue)
    }
    override fun getDouble(key: String, defaultValue: Double): Double {
        return getMmmkv(fileName,cryptKey).decodeDouble(key,defaultValue)
    }
    override fun getFloat(key: String, defaultValue: Float): Float {
        return getMmmkv(fileName,cryptKey).decodeFloat(key,defaultValue)
    }
    override fun getInt(key: String, defaultValue: Int): Int {
        return getMmmkv(fileName,cryptKey).decodeInt(key,defaultValue)
    }
    override fun getLong(key: String, defaultValue: Long): Long {
        return getMmmkv(fileName,cryptKey).decodeLong(key,defaultValue)
    }
    /**
     * Returns null when the key has no stored value.
     */
    override fun getParcelable(key: String, clazz: Class<out Parcelable>): Parcelable?{
        return getMmmkv(fileName,cryptKey).decodeParcelable(key,clazz)
    }
    /**
     * Works on the store named by the argument, not on this instance's fileName, and opens it with
     * no crypt key. An empty argument clears the default store.
     */
    override fun clearAll(fileName: String) {
        getMmmkv(fileName).clearAll()
    }
    override fun importFromSharedPreferences(preferences: SharedPreferences) {
        // Opens the store with cryptKey.
        getMmmkv(fileName,cryptKey).importFromSharedPreferences(preferences)
    }
    /**
     * This and remove both delete the entry for key from this instance's store.
     */
    override fun removeValueForKey(key: String) {
        getMmmkv(fileName,cryptKey).removeValueForKey(key)
    }
    override fun remove(key: String) {
        getMmmkv(fileName,cryptKey).remove(key)
    }
}
