package cn.com.talletia.app.ztesso

/**
 * SSO 服务端请求结果回调
 */
interface SSOCallback {
    /** 请求成功，返回 token 与工号 */
    fun success(token: String?, userNo: String)

    /** 服务端返回失败码 */
    fun failure(code: String?, msg: String?)

    /** 无可用网络 */
    fun httpError()

    /** 请求异常 */
    fun error(e: Throwable)
}
