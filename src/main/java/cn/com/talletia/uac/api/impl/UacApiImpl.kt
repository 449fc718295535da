/*
 * Implements the UAC client calls: getting a client token from encrypted account credentials and
 * device details, logging in by scanning a QR code, and deriving a time-based dynamic code from a
 * stored seed. Token and scan requests are both signed with a verifyCode, an MD5 digest of their
 * concatenated fields, and sent through a Retrofit service that is built lazily. A successful
 * token response is saved by UACAuthDataFileManager, and the scan login and the dynamic code read
 * that saved data back. getSecurityPWD updates the shared recNum, countDown and refreshTime, which
 * loginViaSCan then copies into its request. Exceptions from network calls become a response with
 * code 9999.
 */
package cn.com.talletia.uac.api.impl

import android.annotation.SuppressLint
import android.os.Build
import android.util.Log
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.AppUtils
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.uac.R
import cn.com.talletia.uac.api.ApiErrorMsgParser
import cn.com.talletia.uac.api.UACServiceApi
import cn.com.talletia.uac.api.UacApi
import cn.com.talletia.uac.manager.resettableLazy
import cn.com.talletia.uac.manager.resettableManager
import cn.com.talletia.uac.manager.UACAuthDataFileManager
import cn.com.talletia.uac.manager.UACRequestManager
import cn.com.talletia.uac.model.ScanRequest
import cn.com.talletia.uac.model.UACRequest
import cn.com.talletia.uac.model.UserAccountCredentsDevice
import cn.com.talletia.uac.model.UserAccountCredentsDeviceResponse
import cn.com.talletia.uac.model.base.UACBo
import cn.com.talletia.uac.model.base.UACHttpResponse
import cn.com.talletia.uac.util.FileLogger
import cn.com.talletia.uac.util.MD5Util
import cn.com.talletia.uac.util.MobileInfoUtil
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 *    desc   : UacApi接口的实现类
 */
object UacApiImpl : UacApi {
    private const val TAG = "UacApiImpl"
    /**
     * Selects how getClientToken fills deviceNumber: with the device number here, or with the
     * device unique id for DEVICE_ID_TYPE.
     */
    private const val DEVICE_NUM_TYPE = 0
    private const val DEVICE_ID_TYPE = 1

    /**
     * Ten seconds in milliseconds (10 * 1000 = 10000).
     */
    const val REQ_TIME_OUT: Long = 10 * 1000
    //日志记录实例
    val logger = FileLogger()
    /**
     * Counter of the current dynamic-code period, starting at 1; computerNativeDateDiffer
     * overwrites it and getSecurityPWD hashes it with the seed.
     */
    var recNum: Int = 1
        private set
    /**
     * Seconds left in the current dynamic-code period, recomputed in computerNativeDateDiffer.
     */
    var countDown: Int = 60
        private set
    val lazyManager = resettableManager()
    /**
     * Dynamic-code refresh period in seconds, read from dynRefreshFreq; it stays 0 until stored
     * auth data supplies one.
     */
    var refreshTime: Int = 0
        private set
    /**
     * Created on first use against UACRequestManager's base module, with its lifetime tied to
     * lazyManager.
     */
    private val uacServiceApi by resettableLazy(lazyManager) { createApi<UACServiceApi>(UACRequestManager.getBaseModule()) }

    /**
     * 获取授权码
     */
    suspend fun getClientToken(deviceType : Int = DEVICE_NUM_TYPE): UACHttpResponse {
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        val curTime = System.currentTimeMillis()
        val dateString = formatter.format(curTime)
        val uscd = UserAccountCredentsDevice()
        val app = BaseApp.instance
        val curUserNo = AccountApiUtils.getCurrUserNo(true)

        // A null user number throws here, before the try block, so the error reaches the caller
        // instead of becoming a 9999 response.
        uscd.account = MobileInfoUtil.encrypt(curUserNo!!, "ENCRYPT_KEY_PLACEHOLDER")

        val decryptPwd = AccountApiUtils.decrypt(AccountApiUtils.getEncPassword())
        uscd.passWord = MobileInfoUtil.encrypt(decryptPwd, "ENCRYPT_KEY_PLACEHOLDER")
        uscd.certificate = ""

        if (deviceType == DEVICE_NUM_TYPE){
            uscd.deviceNumber = MobileInfoUtil.getDeviceNum(app)
        }else{
            uscd.deviceNumber = MobileInfoUtil.getDeviceUniqueId(app)
        }
        ZLogger.i(TAG,"deviceNumber:${uscd.deviceNumber}")
        uscd.appVersion = AppUtils.appVersionName(app)
        uscd.deviceType = Build.MODEL ?: "Android"
        uscd.systemVersion = "V" + Build.VERSION.RELEASE
        uscd.appTime = dateString
        val request = generateRequest(uscd)
        return try {
            var response: UserAccountCredentsDeviceResponse = uacServiceApi.verifiy(request)
            // Auth data is saved only when the call succeeds and carries the other payload.
            if (response.isSuccessful && response.other != null){
                val uacAuthManager = UACAuthDataFileManager()
                uacAuthManager.saveAuthInfoResultData(uscd.account!!, response)
            }else if (deviceType == DEVICE_NUM_TYPE){//失败时使用deviceId重新获取
                // This fallback runs at most once, because the recursive call passes
                // DEVICE_ID_TYPE and takes neither branch again on failure.
                response = getClientToken(DEVICE_ID_TYPE) as UserAccountCredentsDeviceResponse
            }
            response
        } catch (e: Exception) {
            Log.e(TAG, "getClientToken:$e")
            generateExceptionResponse(e)
        }
    }

    /**
     * 扫码登录
     */
    override suspend fun doScanLogin(
        resultString: String,
        scanTotalTimeMillis: String,
        retry: Boolean
    ): UACHttpResponse {
        // A fresh token is fetched when the stored seed is expiring or the caller asks for a
        // retry. A failed fetch is returned as is, and the scan is not sent.
        if (UACAuthDataFileManager().isSeedCodeExpiring() || retry) {
            val authData = getClientToken()
            if (!authData.isSuccessful) {
                return authData
            }
        }
        return loginViaSCan(resultString,scanTotalTimeMillis)
    }

    /**
     * 扫码登录
     */
    internal suspend fun loginViaSCan(resultString: String,scanTotalTimeMillis: String): UACHttpResponse {

        val scanRequest = ScanRequest()
        val app = BaseApp.instance
        val uacAuthInfoResultData = UACAuthDataFileManager().readAuthDataFromFile()

        scanRequest.apply {
            account = AccountApiUtils.getCurrUserNo(true)
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
            val timeStamp = System.currentTimeMillis()
            val dateString = formatter.format(timeStamp)
            // The token binds the stored seed to this scan's timestamp. The same dateString is
            // also sent as scanTime and mobileCurTime, so all three agree.
            token = MD5Util.verfiyCode(uacAuthInfoResultData?.seedID + dateString)
            deviceNumber = MobileInfoUtil.getDeviceNum(app)
            qrCode = resultString
            scanTime = dateString
            verifyCode = MD5Util.verfiyCode(account + token + qrCode + deviceNumber + scanTime)

            val other = MobileInfoUtil.getOtherInfo(BaseApp.instance)
            other.seed = uacAuthInfoResultData?.seedID
            other.mobileStartTime = uacAuthInfoResultData?.nativeFirstTime
            other.mobileCurTime = dateString
            // getSecurityPWD recomputes recNum as a side effect, so it must run before recNum is
            // copied into count on the next line.
            other.curDynValue = getSecurityPWD()
            other.count = recNum.toString()
            other.serverTime = uacAuthInfoResultData?.serverTime
            other.scanTotalTime = scanTotalTimeMillis
            this.other = other;
        }
        return try {
            uacServiceApi.scanViaLogin(scanRequest)
        } catch (e: Exception) {
            Log.e(TAG, "scanViaLogin:$e")
            generateExceptionResponse(e)
        }
    }

    /**
     * Builds and signs a request from the saved account and seedID, falling back to empty strings
     * when no auth data exists, and returns nothing.
     */
    override fun adjustClientToken(isAutoRefresh: Boolean) {

        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        val curTime = System.currentTimeMillis()
        val dateString = formatter.format(curTime)
        val authData = UACAuthDataFileManager().readAuthDataFromFile()
        val account = if (authData != null) authData.account else ""
        val password = if (authData != null) authData.seedID else ""
        val uscd = UserAccountCredentsDevice()
        uscd.apply {
            this.account = account
            this.passWord = password
            this.certificate = ""
            this.deviceNumber = MobileInfoUtil.getDeviceNum(BaseApp.instance)
            this.appVersion = AppUtils.appVersionName(BaseApp.instance)
            this.deviceType = Build.MODEL ?: "Android"
            this.systemVersion = "V" + Build.VERSION.RELEASE
            this.appTime = dateString
        }
        generateRequest(uscd)

    }

    /**
     * 获取动态码
     */
    override fun getSecurityPWD(): String {
        //获取认证数据
        val authManager = UACAuthDataFileManager()
        // An expiring seed yields an empty dynamic code without reading the file.
        if (UACAuthDataFileManager().isSeedCodeExpiring()) {//授权码过期时 动态码为空
            return ""
        }

        val uacAuthInfoResultData = try {
            authManager.readAuthDataFromFile()
        } catch (e: Exception) {
            logger.d(TAG, "file not found")
            e.printStackTrace()
            null
        }
        uacAuthInfoResultData?.let {
            var seedID: String = ""
            if (!it.seedID.isNullOrEmpty()) {
                seedID = it.seedID
            } else {
                logger.d(TAG, "SeedID is null")
            }
            if (!it.dynRefreshFreq.isNullOrEmpty()) {
                //获取动态码获刷新时间
                refreshTime = it.dynRefreshFreq!!.toInt()
            } else {
                logger.d(TAG, "dynRefreshFreq is empty")
            }

            if (!it.nativeFirstTime.isNullOrEmpty()) {
                // Recomputes recNum and countDown from the first-fetch time before recNum is
                // hashed below.
                computerNativeDateDiffer(it.nativeFirstTime!!, refreshTime)
            }
            // The code depends only on the seed and the period counter, so it stays the same for a
            // whole refresh period.
            return MD5Util.dynamicCode(seedID, recNum)
        }
        logger.d("getSecurityPWD", "uacAuthInfoResultData is null")
        return ""
    }

    /**
     * 计算时间差
     */
    @SuppressLint("SimpleDateFormat")
    private fun computerNativeDateDiffer(nativeFirstTime: String, refreshTime: Int) {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            // The pattern has no milliseconds, and a string that does not parse throws into the
            // catch, which leaves recNum and countDown unchanged.
            val nativeFirst: Date = format.parse(nativeFirstTime)
            val nativeTimeZone = MmkvUtils.getInt("uacTimeZone",
                MobileInfoUtil.getTimeZone(System.currentTimeMillis()),"UACTimeZone")
            val localTimeZone = MobileInfoUtil.getTimeZone(System.currentTimeMillis())
            //时区修正
            val timeZone = nativeTimeZone - localTimeZone
            // Shifts the first-fetch time by the difference between the stored time zone value and
            // the current one, which defaults to zero when nothing is stored.
            val nativeRefreshFirId = nativeFirst.time - timeZone

            // Formatting and then parsing drops the milliseconds, so the elapsed times below are
            // whole seconds.
            val now = format.parse(format.format(Date(System.currentTimeMillis())))
            val nowT = now.time - nativeRefreshFirId
            val nativeDateDiffer = nowT / 1000 //第一次取码到当前时间的间隔
            // Example with refreshTime 60 and 150 seconds elapsed: 150 / 60 = 2, so recNum = 3. If
            // refreshTime is 0, the Long division throws ArithmeticException and the catch keeps
            // the previous values.
            recNum = (nativeDateDiffer / refreshTime).toInt() + 1
            val nowTime = (now.time - nativeFirst.time) / 1000

            //当前时间除更新间隔取余
            val nowTimeMinuteMinus = nowTime % 3600 % 60 + (nowTime % 3600 / 60 * 60) % refreshTime

            /**
             * 处理剩余倒计时
             */
            val timeDevider = nowTimeMinuteMinus
            // Continuing the example, 30 < 60 gives countDown = 30. A sum equal to the period
            // gives a full period, and a larger sum is reduced modulo the period first.
            if (timeDevider < refreshTime) {
                countDown = refreshTime - nowTimeMinuteMinus.toInt()
            } else if (timeDevider == refreshTime.toLong()) {
                countDown = refreshTime
            } else {
                countDown = refreshTime - (nowTimeMinuteMinus % refreshTime).toInt()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun generateRequest(uscd: UserAccountCredentsDevice): UACRequest {
        val account = uscd.account
        val password = uscd.passWord
        val certificate = uscd.certificate
        val deviceNumber = uscd.deviceNumber
        val appVersion = uscd.appVersion
        val deviceType = uscd.deviceType
        val systemVersion = uscd.systemVersion
        val appTime = uscd.appTime
        val request = UACRequest()
        request.apply {
            this.account = uscd.account
            this.passWord = uscd.passWord
            // The password value is sent twice, as passWord and as seedCode.
            this.seedCode = uscd.passWord
            this.deviceNumber = uscd.deviceNumber
            this.appVersion = uscd.appVersion
            this.deviceType = uscd.deviceType
            this.systemVersion = uscd.systemVersion
            this.appTime = uscd.appTime
            // The digest covers the certificate field, even though the request itself never
            // carries a certificate.
            this.verifyCode = MD5Util.verfiyCode(
                account + password + certificate +
                        deviceNumber + appVersion + deviceType + systemVersion + appTime
            )
            val other = MobileInfoUtil.getOtherInfo(BaseApp.instance)
            this.other = other;
        }
        return request
    }



    /**
     * Produces a failure response with code 9999 and the localized server-error text as both msg
     * and enMsg, and logs the exception to the file logger.
     */
    fun generateExceptionResponse(e: Exception): UACHttpResponse {
        val curResponse = UACHttpResponse()
        val bo = UACBo()
        bo.code = "9999"
        bo.msg = BaseApp.instance.getString(R.string.servererror)
        bo.enMsg = BaseApp.instance.getString(R.string.servererror)
        curResponse.bo = bo
        logger.e(TAG, e.toString())
        return curResponse
    }

    fun deleteAuthFile() {
        UACAuthDataFileManager().deleteAuthFile()
    }


    /**
     * Uses a copy of the shared OkHttp client with an ApiErrorMsgParser interceptor added, plus
     * Gson conversion and RxJava2 call adapters. Because T is reified, the service interface comes
     * from the call site's type argument.
     */
    private inline fun <reified T> createApi(baseUrl: String): T {
        val gsonConverterFactory = GsonConverterFactory.create()
        val rxjavaAdapterFactory = RxJava2CallAdapterFactory.create()
        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl)
        builder.addConverterFactory(gsonConverterFactory)
        builder.addCallAdapterFactory(rxjavaAdapterFactory)
        builder.client((DefaultOkHttpClient.httpClient.value as OkHttpClient)
            .newBuilder()
            .addInterceptor(ApiErrorMsgParser(logger))
            .build())

        val retrofit: Retrofit = builder.build()
        return retrofit.create(T::class.java)
    }

}
