/*
 * Shared HTTP logging interceptor that forwards each log line to SSOLog.i; its level is NONE, so
 * OkHttp passes it nothing.
 */
@file:JvmName("SSORetrofitFactoryKt")

package cn.com.talletia.app.ztesso.http

import cn.com.talletia.app.ztesso.util.SSOLog

import okhttp3.logging.HttpLoggingInterceptor

/**
 * @description : 日志拦截器
 */
val ssoLoggingInterceptor: HttpLoggingInterceptor =
    HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            SSOLog.i(message)
        }
    })
        .also {
        it.level = HttpLoggingInterceptor.Level.NONE
    }
