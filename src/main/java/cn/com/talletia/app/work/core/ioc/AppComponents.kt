package cn.com.talletia.app.work.core.ioc

import cn.com.talletia.app.work.core.basecomponents.ErrHandler
import cn.com.talletia.app.work.core.basecomponents.Logger
import cn.com.talletia.app.work.domain.repository.AppSessionRepository

import io.reactivex.Scheduler

/**
 * 常用组件
 * 1.工作目录
 * 2.App日志工具
 * 3.app session
 *
 *
 *
 */
interface AppComponents {
    /**
     * 工作目录
     */
    val director:Director

    /**
     * 获取指定的类型的实例
     */
    fun <T> getInstanceOf(interfaceClass: Class<T>): T?

    /**
     * 获取btScheduler
     */
    val bgScheduler: Scheduler

    /**
     * 获取UIScheduler
     */
    val uiScheduler:Scheduler
    /**
     * 获取errorHandler
     */
    val errHandler:ErrHandler

    /**
     * logger
     */
    val logger:Logger

    /**
     * session 会话
     */
    val sessionStore:AppSessionRepository
}
