package cn.com.talletia.app.ztesso

/**
 * SSO 登录状态，由 [SSOInterface.liveSsoLogin] 发出
 */
sealed class SSOResult {
    /** 已登录 */
    class Success(val userInfo: SSOUserInfoModel?) : SSOResult()

    /** 登录中 */
    class Loading : SSOResult()

    /** 服务端拒绝 */
    class Failure(val code: String?, val msg: String?) : SSOResult()

    /** 无网络 */
    class HttpError : SSOResult()

    /** 请求异常 */
    class Error(val th: Throwable?) : SSOResult()

    /** 未登录 / 已登出 */
    class Idle(val reason: LoginReason = LoginReason.NORMAL) : SSOResult()
}
