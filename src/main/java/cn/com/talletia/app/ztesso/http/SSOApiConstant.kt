/*
 * Relative SSO endpoint paths; the base prefix ends with a slash so it can be concatenated
 * directly with the short suffixes.
 */
package cn.com.talletia.app.ztesso.http

/**
 * Values are const so they can be used inside annotation arguments.
 */
object SSOApiConstant {
    /**MDM SSO请求的基地址*/
    const val EMM_SSO_BASE_REQUEST = "emp/zte-itp-emp-sso/"
    /**获取服务器地址*/
    const val EMM_SSO_SERVER_LIST : String = "emp/zte-itp-emp-config/deploy/list"
    /**检测网络*/
    const val EMM_SSO_NETCHECK: String = "info"
    /**检测EToken是否可以登录MDM*/
    const val EMM_SSO_CHECK: String = "token/client"
    /**SSO登录*/
    const val EMM_SSO_LOGIN: String  = "login/basic"
    /**ETOKEN续租*/
    const val EMM_SSO_RENEWAL: String  = "login/etoken"
}
