/*
 * Sends single sign-on login, token check and renewal requests through the shared
 * SSORetrofitFactory and reports each outcome to an optional SSOCallback. Each request stops with
 * httpError when no network is connected. Otherwise it builds an SSOTokenRequest that carries a
 * device identifier, taken from the first non-empty of three sources: reflective getDeviceId, then
 * ANDROID_ID, then Build.SERIAL. Successful login and renewal responses are saved through
 * SSODataSource, and any response to a login also refreshes the stored server list. A request
 * error, or a response that took more than three seconds, starts checkNet. checkNet probes every
 * stored server, and the shared success flag makes the first healthy server the one whose address
 * is saved before the factory is rebuilt.
 */
package cn.com.talletia.app.ztesso.http

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log

import cn.com.talletia.app.ztesso.SSOCallback
import cn.com.talletia.app.ztesso.crypto.SSOEncryption
import cn.com.talletia.app.ztesso.data.model.SSOServerListResponseModel
import cn.com.talletia.app.ztesso.manager.SSODataSource
import cn.com.talletia.app.ztesso.manager.SSOManager
import cn.com.talletia.app.ztesso.model.SSONetCheckResponse
import cn.com.talletia.app.ztesso.model.SSOResponse
import cn.com.talletia.app.ztesso.model.SSOResponseDataModel
import cn.com.talletia.app.ztesso.util.SSOLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient

import com.google.gson.Gson

import io.reactivex.Single
import io.reactivex.observers.DisposableSingleObserver

import okhttp3.OkHttpClient

/**
 * SSO 服务端请求及服务器地址检测
 */
object SSOServerManager {

    /**sso账号密码登录接口*/
    fun ssoLogin(ctx: Context, loginName: String, password: String, callback: SSOCallback?) {
        // A missing ConnectivityManager or no active network both count as offline, so no request
        // is sent and only httpError reaches the callback.
        val manager: ConnectivityManager? = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val isNetAvailable = manager?.activeNetworkInfo?.isConnected ?: false
        if (!isNetAvailable) {
            callback?.httpError()
            return
        }
        // The password first passes through SSOManager.checkToDecrypt and is then combined with
        // loginName by encryptNoAndToken. The request body carries this encrypted value in userNo,
        // while the plain loginName goes to the API call as a separate argument.
        val enVal = SSOEncryption.encryptNoAndToken(loginName, SSOManager.checkToDecrypt(password))
        var deviceID: String = ""
        val telephonyManager = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {
            // getDeviceId(int) is looked up by reflection on the runtime class and called with
            // slot 0. Any exception, or a null result, leaves deviceID empty so that the fallbacks
            // below run.
            val clazz = Class.forName(telephonyManager.javaClass.name)
            val getDeviceIdMethod = clazz.getMethod("getDeviceId", Int::class.java)
            deviceID = getDeviceIdMethod.invoke(telephonyManager, 0)?.toString() ?: ""
        } catch (e: Exception) {
            Log.e("Devices", "invoke telephony manager method getDeviceId error", e)
        }
        // Each fallback runs only while deviceID is still empty, so the first non-empty source
        // wins: ANDROID_ID here, then Build.SERIAL.
        if (deviceID.isEmpty()) {
            deviceID = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        }
        if (deviceID.isEmpty()) {
            deviceID = Build.SERIAL
        }
        // When all three sources are empty, only a message is printed and the request still goes
        // out with an empty deviceId.
        if (deviceID.isEmpty()) {
            System.err.println("获取deviceID Android id 和 序列号都失败。")
        }
        val params = SSOTokenRequest(
                userNo = enVal,
                deviceId = deviceID
        )
        val startTime = System.currentTimeMillis()
        // ssoApi is nullable. When the factory has no API instance, the whole call does nothing
        // and the callback is never invoked.
        val single: Single<SSOResponse<SSOResponseDataModel>>? = SSORetrofitFactory.get().ssoApi?.ssoLogin(loginName, params)
        single?.let {
            SSORetrofitFactory.get().toSubscribe(single, object : DisposableSingleObserver<SSOResponse<SSOResponseDataModel>>() {
                override fun onSuccess(response: SSOResponse<SSOResponseDataModel>) {
                    SSOLogger.i("SSOManager", "[Start] ssoLogin response: ${Gson().toJson(response.code)}")
                    if (response.success()) {
                        // The account data is saved before success is reported, so the callback
                        // already sees the new token in SSODataSource.
                        SSODataSource.saveData(ctx, loginName, response.bo)
                        callback?.apply {
                            success(response.bo?.token, loginName)
                        }
                    } else {
                        SSOLogger.w("SSOManager", "ssoLogin failure code: ${response.code?.code}")
                        callback?.apply {
                            failure(response.code?.code, response.code?.msg)
                        }
                    }
                    // These run after either branch, so a business failure still gets the timing
                    // check and still refreshes the server list.
                    handleRequestLongTime(startTime)
                    getServerList()
                }

                override fun onError(e: Throwable) {
                    SSOLogger.w("SSOManager", "ssoLogin error ,${e.message}")
                    callback?.apply {
                        error(e)
                    }
                    // A transport error suggests the current base URL may be unreachable, so the
                    // stored servers are probed again.
                    checkNet()
                }
            })
        }
    }

    /**sso帐号验证接口*/
    fun ssoCheck(ctx: Context, userNo: String, token: String?, etoken: String?, callback: SSOCallback?) {
        val manager: ConnectivityManager? = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val isNetAvailable = manager?.activeNetworkInfo?.isConnected ?: false
        if (!isNetAvailable) {
            callback?.httpError()
            return
        }
        SSOLogger.d("SSOManager", "[Start] ssoCheck request: $userNo")
        val telephonyManager = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var deviceID: String = ""
        try {
            val clazz = Class.forName(telephonyManager.javaClass.name)
            val getDeviceIdMethod = clazz.getMethod("getDeviceId", Int::class.java)
            deviceID = getDeviceIdMethod.invoke(telephonyManager, 0)?.toString() ?: ""
        } catch (e: Exception) {
            Log.e("Devices", "invoke telephony manager method getDeviceId error", e)
        }
        if (deviceID.isEmpty()) {
            deviceID = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        }
        if (deviceID.isEmpty()) {
            deviceID = Build.SERIAL
        }
        if (deviceID.isEmpty()) {
            System.err.println("获取deviceID Android id 和 序列号都失败。")
        }
        // Unlike login and renewal, check sends the raw token instead of an encrypted userNo. On
        // success, the callback receives that same token back.
        val params = SSOTokenRequest(
                token = token,
                deviceId = deviceID
        )
        val startTime = System.currentTimeMillis()
        val single: Single<SSOResponse<String>>? = SSORetrofitFactory.get().ssoApi?.ssoCheck(params)
        single?.let {
            SSORetrofitFactory.get().toSubscribe(single, object : DisposableSingleObserver<SSOResponse<String>>() {
                override fun onSuccess(response: SSOResponse<String>) {
                    SSOLogger.d("SSOManager", "[Start] ssoCheck response onSuccess")
                    if (response.success()) {
                        callback?.apply {
                            success(params.token, userNo)
                        }
                    } else {
                        SSOLogger.w("SSOManager", "ssoCheck failure code: ${response.code?.code}")
                        //无token直接返回验证失败
                        if (token.isNullOrEmpty()) {
                            callback?.apply {
                                failure(response.code?.code, response.code?.msg)
                            }
                        } else {
                            //token验证失败后，如果保存了同一用户的用户名密码则进行登录操作
                            val name = SSODataSource.readLoginAccName()
                            val pwd = SSODataSource.getPassword()
                            // The fallback login runs only when the stored account name equals
                            // userNo and a password is stored. For example, userNo "a" with stored
                            // name "a" and a non-empty password calls ssoLogin with the same
                            // callback, which then gets the login result instead of this failure.
                            // Any other case reports the failure.
                            if (name == userNo) {
                                if (!pwd.isNullOrEmpty() && name.isNotEmpty()) {
                                    SSOLogger.d("SSOManager", "[Start] ssoCheck response ssoLogin")
                                    ssoLogin(ctx, name, pwd, callback)
                                } else {
                                    callback?.apply {
                                        failure(response.code?.code, response.code?.msg)
                                    }
                                }
                            } else {
                                callback?.apply {
                                    failure(response.code?.code, response.code?.msg)
                                }
                            }
                        }
                    }
                    // This timing covers only the check request. When the fallback login runs, it
                    // measures its own time from its own start.
                    handleRequestLongTime(startTime)
                }

                override fun onError(e: Throwable) {
                    SSOLogger.d("SSOManager", "[Start] ssoCheck response onError")
                    SSOLogger.w("SSOManager", "ssoCheck onError , ${e.message}")
                    callback?.apply {
                        error(e)
                    }
                    checkNet()
                }
            })
        }
    }

    /**sso 续期接口*/
    fun ssoRenewal(ctx: Context, userNo: String, etoken: String?, callback: SSOCallback?) {
        val manager: ConnectivityManager? = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val isNetAvailable = manager?.activeNetworkInfo?.isConnected ?: false
        if (!isNetAvailable) {
            callback?.httpError()
            return
        }
        // Renewal encrypts userNo together with the etoken passed in, where login uses the
        // password.
        val enVal = SSOEncryption.encryptNoAndToken(userNo, etoken)
        var deviceID: String = ""
        val telephonyManager = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {
            val clazz = Class.forName(telephonyManager.javaClass.name)
            val getDeviceIdMethod = clazz.getMethod("getDeviceId", Int::class.java)
            deviceID = getDeviceIdMethod.invoke(telephonyManager, 0)?.toString() ?: ""
        } catch (e: Exception) {
            Log.e("Devices", "invoke telephony manager method getDeviceId error", e)
        }
        if (deviceID.isEmpty()) {
            deviceID = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        }
        if (deviceID.isEmpty()) {
            deviceID = Build.SERIAL
        }
        if (deviceID.isEmpty()) {
            System.err.println("获取deviceID Android id 和 序列号都失败。")
        }
        val params = SSOTokenRequest(
                userNo = enVal,
                deviceId = deviceID
        )
        val startTime = System.currentTimeMillis()
        val single: Single<SSOResponse<SSOResponseDataModel>>? = SSORetrofitFactory.get().ssoApi?.ssoRenewal(params)
        single?.let {
            SSORetrofitFactory.get().toSubscribe(single, object : DisposableSingleObserver<SSOResponse<SSOResponseDataModel>>() {
                override fun onSuccess(response: SSOResponse<SSOResponseDataModel>) {
                    SSOLogger.i("SSOManager", Gson().toJson(response.code))
                    if (response.success()) {
                        SSODataSource.saveData(ctx, userNo, response.bo)
                        callback?.apply {
                            success(response.bo?.token, userNo)
                        }
                    } else {
                        SSOLogger.w("SSOManager", "ssoRenewal failure code: ${response.code?.code}")
                        callback?.apply {
                            failure(response.code?.code, response.code?.msg)
                        }
                    }
                    handleRequestLongTime(startTime)
                }

                override fun onError(e: Throwable) {
                    SSOLogger.w("SSOManager", "ssoRenewal onError , ${e.message}")
                    callback?.apply {
                        error(e)
                    }
                    checkNet()
                }
            })
        }
    }

    /**请求耗时过长时重新检测服务器地址*/
    private fun handleRequestLongTime(startTime: Long) {
        // The elapsed time runs from just before the request was created until the response
        // handler runs, so it includes processing and delivery time, not only network time.
        val requestTimeout = requestTimeout(startTime)
        if (requestTimeout) checkNet()
    }


    /**获取server list*/
    private fun getServerList() {
        // The list is stored only when the response reports success. The log line below runs
        // either way and may print a null body.
        val single: Single<SSOResponse<SSOServerListResponseModel>>? = SSORetrofitFactory.get().ssoApi?.ssoServerList()
        single?.let {
            SSORetrofitFactory.get().toSubscribe(single, object : DisposableSingleObserver<SSOResponse<SSOServerListResponseModel>>() {
                override fun onSuccess(response: SSOResponse<SSOServerListResponseModel>) {
                    if (response.success()) {
                        SSODataSource.saveServerList(response.bo)
                    }
                    SSOLogger.e("SSOManager", "get server list ${Gson().toJson(response.bo)}")
                }

                override fun onError(e: Throwable) {
                    SSOLogger.e("SSOManager", "get server list error ", e)
                }
            })
        }
    }

    /**
     * 判断请求是否超过规定的时间
     * @param startTime Long  请求开始的时间戳
     * @return Boolean
     */
    private fun requestTimeout(startTime: Long): Boolean {
        // The comparison is strictly greater than, so an elapsed time of 3000 ms is not slow and
        // 3001 ms is.
        return System.currentTimeMillis() - startTime > 3000
    }

    /**是否已有服务器地址检测成功*/
    var success: Boolean = false
    /**检测当前服务器地址状态*/
    private fun checkNet() {
        // Resetting the flag opens a new round in which one probe can win. started is null when no
        // server list is stored, and true whenever a list object exists, even if its entries are
        // null or empty.
        success = false
        val started = SSODataSource.readServerList()?.let { response ->
            response.list?.let {
                // One probe starts per entry without waiting for the others, so their results
                // arrive asynchronously and in any order.
                for (it in it) {
                    checkNetWithDomain(it.ip, it.port)
                }
            }
            true
        }
        SSOLogger.i("SSOManager", "start check net: $started")
    }

    /**检测当前服务器地址状态*/
    private fun checkNetWithDomain(domain: String?, port: Int) {
        // Entries with a null or empty host are skipped without a probe.
        if (domain.isNullOrEmpty()) return
        //修改baseUrl
        var single: Single<SSONetCheckResponse>? = null
        SSORetrofitFactory.get().retrofit?.let { r ->
            val builder = r.newBuilder()
            // Each probe gets its own client and Retrofit, copied from the shared Retrofit's
            // builder and using the default OkHttp client plus the logging interceptor. This
            // leaves the shared factory untouched while probing.
            val client: OkHttpClient = DefaultOkHttpClient.httpClient.value.newBuilder().apply {
                addInterceptor(ssoLoggingInterceptor)
            }.build()
            val netRetrofit = builder.baseUrl(buildUrl(if (port > 0) "$domain:$port" else domain)).client(client).build()
            val netApi: SSOApi = netRetrofit.create(SSOApi::class.java)
            single = netApi.ssoChecknet()
            single?.retry(0L)
        }
        single?.let {
            SSORetrofitFactory.get().toSubscribe(it, object : DisposableSingleObserver<SSONetCheckResponse>() {
                override fun onSuccess(response: SSONetCheckResponse) {
                    // Only a successful probe that finds success still false saves its address.
                    // Once the flag is set, later successes in the same round are ignored.
                    if (response.success() && !success) {
                        success = true
                        domain?.let {
                            SSODataSource.saveNetCheckServer(buildUrl(if (port > 0) "$it:$port" else it))
                        }
                        // The factory is cleared and created again right away, so later requests
                        // use a fresh instance built after the probed address was saved.
                        SSORetrofitFactory.clear()
                        SSORetrofitFactory.get()
                        SSOLogger.i("SSOManager", "${domain}:${port} checknet result = ${response.success()}")
                    }
                }

                override fun onError(e: Throwable) {
                    SSOLogger.i("SSOManager", "${domain}:${port} checknet onError = ${e.message}")
                }
            })
        }
    }

    private fun buildUrl(domain: String): String {
        // The URL always uses https and ends with a slash, which Retrofit requires of a base URL.
        return "https://$domain/"
    }
}
