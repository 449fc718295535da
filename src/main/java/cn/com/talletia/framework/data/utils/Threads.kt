/*
 * Provides a main-thread check and a lazily created, process-wide thread pool that callers submit
 * work to through executeRunnable. The pool is built on first use. shutdownThreadPool stops it and
 * clears the reference, so the next submission builds a fresh pool.
 */
package cn.com.talletia.framework.data.utils

import android.os.Looper

import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 是否是主线程
 */
fun isMainThread(): Boolean {
    return Looper.myLooper() == Looper.getMainLooper()
}

//线程池
private var executor: ExecutorService? = null

//获取线程池
fun getthreadPool(): ExecutorService {
    val threadPoolName = "threadPool"
    if (executor == null) {
        val factory = ThreadUtil.PriorityThreadFactory(threadPoolName, android.os.Process.THREAD_PRIORITY_DEFAULT)
        val workQueue = LinkedBlockingDeque<Runnable>()
        // Core and maximum sizes are both 8 and the queue is unbounded, so at most 8 threads run
        // and any further tasks wait in the queue.
        executor = ThreadPoolExecutor(POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME.toLong(), TimeUnit.SECONDS, workQueue, factory, ThreadPoolExecutor.CallerRunsPolicy())
    }
    return executor!!
}

fun executeRunnable(runnable: Runnable?) {
    val service = getthreadPool()
    if (service != null) {
        service.execute(runnable)
    }
}

//lambda 版本
fun executeRunnable(runnable: (() -> Unit)) {
    val service = getthreadPool()
    if (service != null) {
        service.execute(runnable)
    }
}

fun shutdownThreadPool() {
    if (executor != null) {
        if (!executor!!.isShutdown) {
            // shutdownNow interrupts running tasks and drops the ones still queued.
            executor!!.shutdownNow()
        }
        executor = null
    }
}
private const val MAX_POOL_SIZE = 8
private const val POOL_SIZE = 8
private const val KEEP_ALIVE_TIME = 600
