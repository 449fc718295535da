/*
 * Contract for reading the session token, the current employee ID and the login state.
 */
package cn.com.talletia.app.work.domain.repository

interface AppSessionRepository {
    fun getToken(): String?
    fun getCurrentUserEmployeeId(): String
    fun isLoggedIn(): Boolean
}
