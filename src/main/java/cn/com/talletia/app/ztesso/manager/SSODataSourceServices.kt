/*
 * Declares the local store behind SSO: login data of type T written to and read from a file, the
 * saved account name and password, tokens, the server list, and a check of whether cached login
 * data exists and has not expired.
 */
package cn.com.talletia.app.ztesso.manager

import android.content.Context

import cn.com.talletia.app.ztesso.SSOUserInfoModel
import cn.com.talletia.app.ztesso.data.model.SSOServerListResponseModel
import cn.com.talletia.app.ztesso.model.SSOResponseDataModel

/**
 * SSO 本地数据接口，[T] 为缓存的登录数据类型
 */
internal interface SSODataSourceServices<T> {
    fun saveData(ctx: Context?, loginName: String, data: SSOResponseDataModel?)

    fun saveSSODataToFile(ctx: Context?, dataModel: T?)

    fun saveServerList(data: SSOServerListResponseModel?)

    fun readSSODataFromFile(ctx: Context?): T?

    fun saveLoginInfo(userNo: String, pwd: String)

    fun readLoginAccName(): String

    fun readLoginPwd(): String

    fun judgeFirstLogin(ctx: Context?)

    fun clear(ctx: Context?): Boolean

    fun getSSOUserInfo(ctx: Context?): SSOUserInfoModel?

    fun getSSOToken(ctx: Context?): String?

    fun getSSOEToken(ctx: Context?): String?

    fun cacheExistAndNotExpired(ctx: Context?): Boolean?

    fun readServerList(): SSOServerListResponseModel?

    fun saveNetCheckServer(serverBaseUrl: String): Boolean
}
