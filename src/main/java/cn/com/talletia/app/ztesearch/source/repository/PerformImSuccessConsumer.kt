/*
 * Logs the current thread name when the local message search Single succeeds; the emitted Boolean
 * is not read.
 */
package cn.com.talletia.app.ztesearch.source.repository

import cn.com.talletia.app.ztesearch.utils.SearchLog
import io.reactivex.functions.Consumer

/**
 * 搜索本地消息 成功回调
 */
internal object PerformImSuccessConsumer : Consumer<Boolean> {

    override fun accept(isTime: Boolean?) {
        SearchLog.d("Empty", " " +
                "搜索本地消息返回成功   thread---"+Thread.currentThread().name)
    }
}
