package cn.com.talletia.app.ztesso.manager

/**
 * SSO 本地缓存常量
 */
internal object SSOConstant {
    /** SSO 数据文件名，也是 MMKV 缓存名 */
    const val SSOFileName = "sso_data"
}
