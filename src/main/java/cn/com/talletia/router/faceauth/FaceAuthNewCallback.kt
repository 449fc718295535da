/*
 * Receives, for a user id, whether that user may log in by face.
 */
package cn.com.talletia.router.faceauth

/**
 * 刷脸登录权限查询结果
 */
interface FaceAuthNewCallback {
    fun hasFaceLoginPermission(userId: String, hasPermission: Boolean)
}
