package com.example.ztefavorite.contract

/**
 * 错误、异常信息统一处理器
 */
interface ErrHandler {
    /**
     * Handles [err]; [showToast]: whether the user is told with a toast.
     */
    fun handle(err: Throwable, showToast: Boolean)
}
