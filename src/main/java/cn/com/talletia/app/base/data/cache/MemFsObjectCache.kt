/*
 * Keeps objects in a static ConcurrentHashMap and mirrors each as Gson JSON in a file named by its
 * key's MD5. update writes both; get and getObjectFromMem read memory only, while getJsonString
 * and getCollection read the file, and getCollection refills memory from it.
 */
package cn.com.talletia.app.base.data.cache

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap

/**
 * An [ObjectCache] in memory, written through to JSON files under the app's cache folder
 * (objcache/), so a new process reads back what an earlier one stored.
 */
class MemFsObjectCache(context: Context) : ObjectCache {

    private val dir = File(context.cacheDir, "objcache")
    private val gson = Gson()

    override fun getCacheKey(key: String, uid: String): String = "${key}_$uid"

    override fun getCacheApiKey(key: String, uid: String): String = "api_${key}_$uid"

    override fun update(key: String, value: Any) {
        // Memory is set before the lock, so readers see the new value while the file is still
        // being written.
        memory[key] = value
        // The lock on this instance keeps writes and reads of a file by this object from
        // interleaving.
        synchronized(this) {
            // If the folder can't be made, the value stays in memory only.
            if (dir.exists() || dir.mkdirs()) {
                file(key).writeText(gson.toJson(value))
            }
        }
    }

    override fun get(key: String): Any? = memory[key]

    override fun getObjectFromMem(key: String): Any? = memory[key]

    override fun getJsonString(key: String): String = synchronized(this) {
        val f = file(key)
        if (f.exists()) f.readText() else ""
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getCollection(key: String, clazz: Class<T>): Collection<T>? {
        (memory[key] as? Collection<*>)?.let { return it as Collection<T> }
        val json = getJsonString(key)
        if (json.isEmpty()) return null
        // The JSON is rebuilt as a List of clazz, e.g. ContactInfo gives List<ContactInfo>.
        val list: List<T> = gson.fromJson(json, TypeToken.getParameterized(List::class.java, clazz).type)
        // Later calls return this list from memory without reading the file.
        memory[key] = list
        return list
    }

    private fun file(key: String): File {
        // The key's MD5 as 32 lowercase hex digits gives a fixed-length file name whatever
        // characters the key holds.
        val digest = MessageDigest.getInstance("MD5").digest(key.toByteArray())
        return File(dir, digest.joinToString("") { "%02x".format(it) } + ".json")
    }

    companion object {
        /** Shared by every instance, as the files are. */
        private val memory = ConcurrentHashMap<String, Any>()
    }
}
