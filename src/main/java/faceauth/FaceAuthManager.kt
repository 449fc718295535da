/*
 * Manages face-login state for one account: it asks a remote service whether face login is allowed
 * for a user, stores that answer and the enrolled account's user ID and password in shared
 * preferences, and decides from them whether face login should be offered. Network calls go
 * through a lazily built Retrofit interface and return RxJava Singles. hasFaceLoginPermission
 * writes the server answer back to preferences as a side effect. localDataVerify combines the
 * local switch, the SystemUtils enrollment check and the stored password. The start methods keep
 * success and failure Runnables on this single instance until the next start call replaces them.
 */
package faceauth

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.facerecognize.FaceManager
import cn.com.talletia.facerecognize.activity.CaptureActivity
import cn.com.talletia.facerecognize.util.SystemUtils
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.lib.faceauth.FaceAuthApi
import cn.com.talletia.lib.faceauth.FaceAuthLogger
import cn.com.talletia.router.faceauth.IFacePolicyView

import com.talletia.icenter.commonutils.MD5Utils

import faceauth.netbean.FacePolicyInfoReq
import faceauth.netbean.PointAccessInfo
import faceauth.netbean.PointInfo
import faceauth.ui.FaceAppAuthActivity
import faceauth.ui.FaceRegisterActivity
import faceauth.utils.SharedPreferenceUtil
import faceauth.utils.getBaseUrl

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

import okhttp3.OkHttpClient

import org.jsoup.Jsoup

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 人脸登录管理类
 *
 * 单例设计
 *
 */
class FaceAuthManager private constructor() {

    /**
     * Both ins and instance return the one object created lazily under a lock, so every caller
     * shares the same preference keys and callback fields.
     */
    companion object {

        val ins: FaceAuthManager
            /**
             * The getter is synchronized on the companion, while the value itself comes from the
             * already synchronized lazy instance.
             */
            @Synchronized get() = instance

        val instance: FaceAuthManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FaceAuthManager()
        }

        /**
         *  最大点击人脸登录次数
         */
        const val maxFaceAuth: Int           = 3

        /**
         * Limit for password attempts, kept beside maxFaceAuth; the same two values are also
         * exposed as instance properties below.
         */
        const val maxPassAuth: Int           = 5

        // TAG
        const val TAG = "FaceAuthManager"

    }

    /**
     * Set by startFaceAppActivity and startFaceRegisterActivity and only readable from outside;
     * each start call overwrites the previous Runnable, with null if none is passed.
     */
    var authSuccess: Runnable? = null
        private set

    /**
     * Failure callback, stored and replaced together with authSuccess.
     */
    var failSuccess: Runnable? = null
        private set

    val maxFaceAuth: Int = 3
    val maxPassAuth: Int = 5

    /**
     * Built on first use: the Retrofit instance comes from RetrofitCache keyed by the base URL,
     * given a builder lambda with Gson conversion, the RxJava2 call adapter and the shared OkHttp
     * client.
     */
    private val faceAuthApi: FaceAuthApi by lazy {
        val baseUrl = getBaseUrl()
        val converterFactory: Converter.Factory = GsonConverterFactory.create()
        val callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        val httpClient: OkHttpClient = DefaultOkHttpClient.httpClient.value
        RetrofitCache.getRetrofit(baseUrl) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .client(httpClient)
                .build()
        }.create(FaceAuthApi::class.java)
    }

    init {
        FaceAuthLogger.i(TAG, "FaceAuthManager init: ")
    }

    /**
     * 是否设置了生物识别登录权限的标记key
     */
    private val mHasFacePermission_SPKey = "hasFacePermission"

    /**
     *  第一次启动App进行人脸注册的Tip标记
     */
    private val mFaceRegisterTip_SPKey = "faceTip"

    /**
     * 本地人脸登录开关标记
     */
    private val mFaceSwitch_SPKey = "faceSwitch"


    /**
     * 人脸登录的账号的userID存储key
     */
    private val mUserID_SPKey = "faceUserID"

    /**
     * 人脸登录的账号的password存储key
     */
    private val mPass_SPKey = "faceUserPas"

    /**
     * Application context that SystemUtils needs to check for and delete enrolled faces.
     */
    private val mApplication: Application = BaseApp.getInstance()

    /**
     * Builds the permission request from the employee short ID plus a one-element access point
     * list, whose point name is the SSO login IP held in preferences.
     */
    private fun builderPointAccessInfo(uid:String): PointAccessInfo {
        val faceReq = PointAccessInfo()
        faceReq.employeeShortId = uid
        val list:MutableList<PointInfo> = mutableListOf()
        val pointInfo = PointInfo()
        pointInfo.pointName = SharedPreferenceUtil.getSSOAuthLoginIp()
        list.add(pointInfo)
        faceReq.accessPointConfigVOList = list
        return faceReq
    }

    /**
     * Emits the server's isResult flag, mapping a missing bo or flag to false. Each success stores
     * that value as the face-use permission and each error stores false, so hasFaceUsePermission
     * reflects the last completed check; the error still reaches subscribers.
     */
    private fun hasFaceLoginPermission(uid:String): Single<Boolean> {
        FaceAuthLogger.i(TAG, "hasFaceLoginPermission-->start:${uid}, ${TraceUtil.of()}")
        val faceAuthReq: PointAccessInfo = builderPointAccessInfo(uid)
        return faceAuthApi.getFaceSupport(faceAuthReq).map {
            it.bo?.isResult ?: false
        } .doOnSuccess {
            FaceAuthLogger.i(TAG, "hasFaceLoginPermission-->doOnSuccess:${it}")
            setFaceUsePermission(it)
        } .doOnError {
            FaceAuthLogger.i(TAG, "hasFaceLoginPermission-->doOnError:${it}")
            setFaceUsePermission(false)
        }
    }

    private fun getFacePolicyContent(isChinese:Boolean): Single<String> {
        val req = FacePolicyInfoReq()
        req.setPolicyLanguage(isChinese)
        // Turns the policy response into a full HTML document string that the public overload
        // hands to the view.
        return faceAuthApi.getFacePolicy(req).map {
            val htmlContent = it.bo?.content
            val doc = Jsoup.parse(htmlContent)
            // Adds a viewport meta tag to the head so the page is laid out at device width with
            // scale 1 when rendered.
            doc.head().appendElement("meta").attr("name", "viewport")
                .attr("content", "width=device-width, initial-scale=1")

            val rst = doc.outerHtml()
            FaceAuthLogger.i(TAG, "getFacePolicyContent-->content::${rst}")

            rst
        }
    }

    /**
     * Returns at once if no view is given; otherwise it shows loading, fetches on the io scheduler
     * and reports success or failure on the main thread, hiding loading in both cases.
     */
    fun getFacePolicyContent(ctx: Context, isChinese: Boolean, policyView: IFacePolicyView?){

        if(policyView == null ){
            FaceAuthLogger.i(TAG, "getFacePolicyContent--> policyView == null")
            return
        }

        // Weak references let the view and context be collected while the request runs; a
        // collected view makes the safe calls below do nothing, and a collected context passes
        // null to policyLoadSuccess.
        val callBackRef = WeakReference(policyView)
        val ctxRef = WeakReference(ctx)

        callBackRef.get()?.policyShowLoading()

        getFacePolicyContent(isChinese)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :DisposableSingleObserver<String>(){
                override fun onSuccess(s: String) {
                    callBackRef.get()?.policyLoadSuccess(ctxRef.get(), s)
                    callBackRef.get()?.policyHideLoading()
                }

                override fun onError(e: Throwable) {
                    callBackRef.get()?.policyLoadFail(e)
                    callBackRef.get()?.policyHideLoading()

                }

            })

    }

    /**
     * An empty ID, or failing local checks (switch off, no enrolled face or no stored password),
     * yields false with no network call; only when all local checks pass does the server check run
     * and update the stored permission.
     */
    fun getNetFaceLoginPermission(userID: String): Single<Boolean> {
        FaceAuthLogger.i(TAG, "getNetFaceLoginPermission-->start:${userID}")
        if (userID.isNotEmpty()) {
            val localDataVerify = localDataVerify(userID)
            FaceAuthLogger.i(TAG, "getNetFaceLoginPermission-->localDataVerify:${localDataVerify}")
            if (localDataVerify) {
                return hasFaceLoginPermission(userID)
            }
        }
        FaceAuthLogger.i(TAG, "getNetFaceLoginPermission-->Single.just(false):${userID}")
        return Single.just(false)
    }

    /**
     * Fire-and-forget refresh of the stored permission, doing nothing for an empty ID. Errors are
     * only logged here, since hasFaceLoginPermission has already stored false.
     */
    fun updateFacePermission(userID: String){
        if(userID.isEmpty()) {
            return
        }
        FaceAuthLogger.i(TAG, "updateFacePermission-->userID:${userID}, ${TraceUtil.of()}")
        hasFaceLoginPermission(userID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :DisposableSingleObserver<Boolean>(){
                override fun onSuccess(t: Boolean) {
                    FaceAuthLogger.i(TAG, "updateFacePermission-->onSuccess:${t}")
                    setFaceUsePermission(t)
                }

                override fun onError(e: Throwable) {
                    FaceAuthLogger.i(TAG, "updateFacePermission-->onError:${e.message}")

                }

            })
    }

    /**
     * True only when the server allows face login, the tip for this user has not been recorded as
     * shown and no face is enrolled; e.g. allowed true, tip false, enrolled false gives true, and
     * flipping any one of them gives false. Server errors propagate.
     */
    fun requestFaceAndTip(uid: String): Single<Boolean> {
        return hasFaceLoginPermission(uid).map { result ->
            FaceAuthLogger.i(TAG, "requestFaceAndTip::${uid}  has FacePermission:${result}")
            val showFaceTip = getShowFaceTip(uid)
            val hasFaceData = hasFaceAuthData(uid)
            FaceAuthLogger.i(TAG, "requestFaceAndTip-->hasFaceData:${hasFaceData}")
            result && !showFaceTip && !hasFaceData
        }
    }

    /**
     * 清除非当前账号的旧人脸数据
     */
    fun clearOldFaceData(currentID: String) {
        val faceUerId = getFaceUerId()
        FaceAuthLogger.i(TAG, "clearOldFaceData:currentID${currentID}oldUerId:${faceUerId}")
        // Stored data is deleted only when a non-empty ID different from currentID is stored; an
        // empty stored ID or the same ID leaves everything in place.
        if (!TextUtils.isEmpty(faceUerId) && faceUerId != currentID) {
            FaceAuthLogger.i(TAG, "clearOldFaceData:${faceUerId}")
            delFaceData(faceUerId)
        }
    }

    /**
     * 标记人脸是否可以使用
     */
    fun hasFaceUsePermission(): Boolean {
        // Reads the value last written by hasFaceLoginPermission; false before any check has
        // finished.
        return SharedPreferenceUtil.getBooleanConfig(mHasFacePermission_SPKey, false)
    }

    private fun setFaceUsePermission(hasPermission: Boolean) {
        return SharedPreferenceUtil.setBooleanConfig(mHasFacePermission_SPKey, hasPermission)
    }

    /**
     *  生物识别认证开关
     */
    fun getFaceLoginIsOpen(): Boolean {
        // Local switch, false until set; delFaceData also turns it off.
        return SharedPreferenceUtil.getBooleanConfig(mFaceSwitch_SPKey, false)
    }

    fun setFaceLoginIsOpen(isOpen:Boolean) {
        SharedPreferenceUtil.setBooleanConfig(mFaceSwitch_SPKey, isOpen)
    }

    /**
     * Null info is ignored; otherwise its user ID and pass are stored as the face account, the
     * same writes as updateFaceCount.
     */
    fun setRegisterCurrentAccount(faceInfo: FaceInfo?){
        if(faceInfo == null){
            return
        }
        setUserID(faceInfo.userID)
        setPasDES(faceInfo.pass)
    }

    fun updateFaceCount(userID: String,  pas: String){

        FaceAuthLogger.i(TAG, "updateFaceCount:userID${userID}")

        setUserID(userID)
        setPasDES(pas)

    }


    private fun setUserID(userID:String){
        SharedPreferenceUtil.setStringConfig(mUserID_SPKey, userID)
    }
    private fun setPasDES(pas: String){
        SharedPreferenceUtil.setStringConfig(mPass_SPKey, pas)
    }

    fun getFaceUerId(): String?{
        // Reads the current key first and, when that is null or empty, the same key in the
        // iCenter_Common_SP file, so values written there still load; it returns null or empty if
        // neither holds one.
        var config = SharedPreferenceUtil.getStringConfig(mUserID_SPKey, "")
        if(config.isNullOrEmpty()){
            // 读取旧的key值
            val oldKey = mUserID_SPKey
            config = SharedPreferenceUtil.getString("iCenter_Common_SP", oldKey, "")
        }
        return config
    }

    fun getFacePass(): String?{
        var config = SharedPreferenceUtil.getStringConfig(mPass_SPKey, "")
        if(config.isNullOrEmpty()){
            // 读取旧的key值
            val oldKey = mPass_SPKey
            config = SharedPreferenceUtil.getString("iCenter_Common_SP", oldKey, "")
            // Only the fallback value goes through MD5Utils.decodeEDS; a value under the current
            // key is returned as stored.
            config = MD5Utils.decodeEDS(config)
        }
        return config
    }

    /**
     * Clears both stored strings and the switch whatever userID is passed, then removes that
     * user's enrollment through SystemUtils.
     */
    fun delFaceData(userID: String?){
        SharedPreferenceUtil.setStringConfig(mUserID_SPKey, "")
        SharedPreferenceUtil.setStringConfig(mPass_SPKey, "")
        setFaceLoginIsOpen(false)
        SystemUtils.deleteUser(mApplication, userID)
    }

    fun hasFaceAuthData(userId: String?): Boolean{
        return SystemUtils.isRegistered(mApplication, userId)
    }

    /**
     *  登录界面的人脸登录布局是否需要展示
     */
    fun faceLoginLayout(userID: String): Boolean{
        // Shows face login only when the stored permission is true and local data passes; e.g.
        // permission true but no stored password gives false.
        if(userID.isEmpty()){
            return false
        }
        val hasFacePermission = hasFaceUsePermission()
        val hasDataValid =  localDataVerify(userID)
        val result = hasFacePermission && hasDataValid
        return result
    }

    /**
     * 本地的人脸数据验证
     */
    private fun localDataVerify(userID: String): Boolean{
        if(userID.isEmpty()){
            return false
        }
        val isOpenLocalFaceLogin = getFaceLoginIsOpen()
        val hasFaceData  = hasFaceAuthData(userID)
        val pas = getFacePass()
        // All three must hold; the password check goes through getFacePass, so a value found only
        // in iCenter_Common_SP also counts.
        return (isOpenLocalFaceLogin && hasFaceData && !TextUtils.isEmpty(pas))
    }

    /**
     *  设置人脸登录弹出提醒
     */
    fun setShowFaceTip(userID: String, hasShow:Boolean){
        // Tip flags are kept per user under the key faceTip plus underscore plus the ID, e.g.
        // faceTip_1234 for ID 1234.
        SharedPreferenceUtil.setBooleanConfig(getSPKey(mFaceRegisterTip_SPKey, userID), hasShow)
    }

    fun getShowFaceTip(userID: String): Boolean{
        return SharedPreferenceUtil.getBooleanConfig(getSPKey(mFaceRegisterTip_SPKey, userID), false)
    }

    private fun getSPKey(spKey: String, userID: String): String{
        return "${spKey}_${userID}"
    }

    /**
     * Fills a FaceInfo from the current account; user ID and names are null when there is no
     * current account, and the same password is set as both pass and passDes.
     */
    fun createFaceInfo():FaceInfo{
        val faceInfo = FaceInfo()

        val currAccount = AccountApiUtils.getCurrAccount()
        val userId = currAccount?.userId
        val pass = AccountApiUtils.getPassword()
        val nameEn = currAccount?.nameEn
        val nameCh = currAccount?.userName

        faceInfo.setChines(Languages.isChinese())
        faceInfo.setNameEn(nameEn)
        faceInfo.setNameCh(nameCh)
        faceInfo.setPass(pass)
        faceInfo.setPassDes(pass)
        faceInfo.setUserID(userId)

        FaceAuthLogger.i(TAG, "--startApp---faceInfo::${faceInfo}")

        return faceInfo
    }

    fun startFaceAppActivity(activity: Activity, faceInfo: FaceInfo ?, successAction: Runnable?, failAction:Runnable?){
        // Both callbacks are stored before the activity starts, replacing any earlier pair.
        authSuccess = successAction
        failSuccess = failAction
        FaceAppAuthActivity.startActivity(activity, faceInfo)
    }

    fun startFaceRegisterActivity(activity: Activity, faceInfo: FaceInfo, successAction: Runnable?, failAction:Runnable?){
        authSuccess = successAction
        failSuccess = failAction
        FaceRegisterActivity.startActivity(activity, faceInfo)
    }

    fun startFaceRe(activity: Activity, userId: String?, requestCode: Int){
        // Passes the user, request code and locale language code to FaceManager.startFaceRe;
        // reRegister below makes the same call.
        FaceManager.getInstance().startFaceRe(activity, userId, requestCode, Languages.getLocaleLanguage().getLanguage())
    }

    fun reRegister(activity: Activity, userId: String?, requestCode: Int) {
        FaceManager.getInstance().startFaceRe(activity, userId, requestCode, Languages.getLocaleLanguage().getLanguage())
    }

    fun identifyTimeOutHandle(activity:Activity, requestCode:Int){
        // Only a CaptureActivity that is not already finishing is closed; any other activity is
        // left open.
        if (activity is CaptureActivity && !activity.isFinishing) {
            activity.finish()
        }

    }

    fun init(app: Application){

    }

    fun passAuthFail(){

    }

}
