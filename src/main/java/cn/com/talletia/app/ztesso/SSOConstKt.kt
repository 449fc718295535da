@file:JvmName("SSOConstKt")

package cn.com.talletia.app.ztesso

/**sso组件前缀*/
const val EMM_SSO_SERVER = ""
