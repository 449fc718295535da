package cn.com.talletia.app.ztesso.model

import cn.com.talletia.app.ztesso.SSOUserInfoModel

/**
 *@description : 用户登录返回数据
 */
open class SSODataModel(
    val userId:String?,
    val userName: String,
    val token: String?,
    val cryptoPassword: String?,
    val timestamp: String?,
    val userInfo: SSOUserInfoModel?
)
