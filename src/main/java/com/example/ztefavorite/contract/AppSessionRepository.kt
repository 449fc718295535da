/*
 * Exposes whether a user is logged in, along with that user's employee id and token.
 */
package com.example.ztefavorite.contract

/**
 * 应用当前会话信息：当前用户的工号和令牌，空字符串表示没有
 */
interface AppSessionRepository {
    fun isLoggedIn(): Boolean

    val currentUserEmployeeId: String

    val token: String
}
