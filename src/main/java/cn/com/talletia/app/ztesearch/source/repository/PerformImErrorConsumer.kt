/*
 * Logs the localized message of a failed local message search and the current thread name under
 * the "Empty" tag, and does nothing else.
 */
package cn.com.talletia.app.ztesearch.source.repository

import cn.com.talletia.app.ztesearch.utils.SearchLog
import io.reactivex.functions.Consumer

/**
 * 搜索本地消息 失败回调
 */
internal object PerformImErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        SearchLog.d("Empty", " " +
                "搜索本地消息返回失败  msg="+ t.localizedMessage+"   thread---"+Thread.currentThread().name)
    }
}
