package cn.com.talletia.account

/**
 * 帐号状态：登录状态与附带数据
 */
data class AccountStatus(val status: LoginStatus, val data: Any? = null)
