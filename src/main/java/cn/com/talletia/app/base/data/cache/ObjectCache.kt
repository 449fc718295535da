package cn.com.talletia.app.base.data.cache

/**
 * A cache of objects by key, kept in memory and persisted as JSON.
 */
interface ObjectCache {
    /** The key of [key] for user [uid]. */
    fun getCacheKey(key: String, uid: String): String

    /** The key of an API's cached answer [key] for user [uid]. */
    fun getCacheApiKey(key: String, uid: String): String

    /** Stores [value] in memory and on disk. */
    fun update(key: String, value: Any)

    /** The object held in memory under [key], or null. */
    fun get(key: String): Any?

    fun getObjectFromMem(key: String): Any?

    /** The persisted JSON of [key], "" when there is none. */
    fun getJsonString(key: String): String

    /** The list stored under [key], from memory or else read back from disk as [clazz] items; null when there is none. */
    fun <T> getCollection(key: String, clazz: Class<T>): Collection<T>?
}
