package cn.com.talletia.app.work.domain.repository

/**
 * Session state for the workbench. The token may be null, but the employee ID is never null.
 */
interface AppSessionRepository {
    val token: String?
    val currentUserEmployeeId: String
    val isLoggedIn: Boolean
}
