package com.example.ztefavorite.contract

import io.reactivex.Scheduler

/**
 * 应用公共依赖组件集合
 */
@Suppress("unused")
interface AppComponents {

    /**
     * 应用当前会话信息
     * @return 应用当前会话信息
     */
    val sessionStore: AppSessionRepository

    /**
     * 错误、异常信息统一处理器
     */
    val errHandler: ErrHandler

    /**
     * 后台线程的调度器
     */
    val bgScheduler: Scheduler

    /**
     * ui线程的调度器
     */
    val uiScheduler: Scheduler

    /**
     * 应用内的指导器
     * @return 指导器实例
     */
    val director: Director

    /**
     * 从应用内的指导器，查询接口定义类型的实例
     * @param interfaceClass 对应的接口定义类型
     * @return 实例
     */
    fun <T> getInstanceOf(interfaceClass: Class<T>): T?

}
