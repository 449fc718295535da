/*
 * Logging interface with debug and error levels, each call taking a tag and a message.
 */
package com.example.ztefavorite.contract

/**
 * 应用日志打印API
 */
interface Logger {
    fun d(tag: String, msg: String)

    fun e(tag: String, msg: String)
}
