package cn.com.talletia.framework.data.extension

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Holds the mapped LiveData and the cache function of [switchMapAndSyncCache].
 */
internal class SwitchMapAndSyncCache(val cacheFunc: (Any?) -> Unit) {
    val result = MediatorLiveData<Any?>()
}

/**
 * Maps each value of this LiveData with [func]; each mapped value is set on the returned LiveData
 * and then handed to [cacheNotification] on the thread pool, to be cached.
 */
@Suppress("UNCHECKED_CAST")
fun <X, Y> LiveData<X>.switchMapAndSyncCache(func: Function<X, Y>, cacheNotification: (Y) -> Unit): LiveData<Y> {
    val owner = SwitchMapAndSyncCache { cacheNotification(it as Y) }
    val onChanged = SwitchMapAndSyncCacheOnChanged(owner)
    owner.result.addSource(this) { onChanged.onChanged(func.apply(it)) }
    return owner.result as LiveData<Y>
}
