/*
 * An observer that copies each value into its owner's result LiveData, then hands the value to the
 * owner's cache function through executeRunnable.
 */
package cn.com.talletia.framework.data.extension

import androidx.lifecycle.Observer

import cn.com.talletia.framework.data.utils.executeRunnable

/**
 * 切换之后触发了onChanged事件。
 *
 */

internal class SwitchMapAndSyncCacheOnChanged(private val owner: SwitchMapAndSyncCache): Observer<Any?> {

    override fun onChanged(it: Any?) {
        // Uses setValue, so this must run on the main thread.
        this.owner.result.value = it

        executeRunnable {
            owner.cacheFunc.invoke(it)
        }
    }
}
