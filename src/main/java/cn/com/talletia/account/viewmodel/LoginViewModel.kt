/*
 * Drives the login screen: it turns text input into a login request, reflects the repository's
 * account status back as progress, tips and a success flag, and then moves on to the home route. A
 * call to login sets progress and the stored password, then hands off to the repository. The
 * repository's status feeds loginSuccess, which also refreshes face data for the account on
 * success. The screen is expected to call navigate2Home afterwards, whose router callbacks clear
 * progress and set finished. Device binding and face login checks go through the repository and a
 * face auth service looked up through the router.
 */
package cn.com.talletia.account.viewmodel

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.account.AccountLogger
import cn.com.talletia.account.AccountStatus
import cn.com.talletia.account.LoginStatus
import cn.com.talletia.account.R
import cn.com.talletia.account.repository.AccountRepository
import cn.com.talletia.account.utils.ScanUtil
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel
import cn.com.talletia.framework.base.templates.BaseApplication
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.faceauth.FaceAuthNewCallback
import cn.com.talletia.router.faceauth.FaceAuthService
import cn.com.talletia.router.security.DeviceCheckResult

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter

class LoginViewModel : BaseViewModel<AccountRepository>(AccountRepository) {
    companion object {
        const val TAG = "LoginViewModel"
    }

    /**
     * Shared with the repository, so loginSuccess reacts to status changes no matter who triggered
     * them.
     */
    private val accountStatus: LiveData<AccountStatus> = repository.accountStatus
    /**
     * Each status emission is swapped for a new constant LiveData, so the result is true only
     * while the latest status is Success. The side effects in each branch run only while something
     * observes loginSuccess.
     */
    val loginSuccess: LiveData<Boolean> = accountStatus.switchMap {
        AccountLogger.d(TAG, "[Login pipeline] LoginStatus ${it.status}")
        AccountLogger.i(TAG, "[Login pipeline] LoginStatus Stack: ${TraceUtil.of(3)}")
        when (it.status) {
            is LoginStatus.Loading -> {
                AccountLogger.w(TAG, "[Login pipeline] LoginStatus Loading: ${it.status}")
                // Progress is cleared by the Failed branch or by the navigate2Home callbacks, not
                // by Success.
                isProgress.postValue(true)
                MutableLiveData(false)
            }

            is LoginStatus.Failed -> {
                AccountLogger.w(TAG, "[Login pipeline] LoginStatus Failed: ${it.status}")
                AccountLogger.i(TAG, "[Login pipeline] LoginStatus Failed Stack: ${TraceUtil.of()}")
                val failed = it.status
                // A failure with code "1000" clears progress without a tip; any other code shows
                // the server message, or the generic failure text when it is null.
                if (failed.code != "1000") {
                    tip.postValue(
                        failed.msg ?: BaseApplication.getInstance().getString(R.string.account_login_failed)
                    )
                }
                isProgress.postValue(false)
                MutableLiveData(false)
            }

            is LoginStatus.Success -> {
                val success = it.status
                AccountLogger.w(
                    TAG,
                    "[Login pipeline] LoginStatus Success: ${success.account}"
                )
                AccountLogger.i(
                    TAG,
                    "[Login pipeline] LoginStatus Success Stack: ${TraceUtil.of()}"
                )

                //登录成功刷新人脸次数
                success.account?.let { account ->
                    account.userName?.let { userName ->
                        // 清理可能存在的不兼容的旧版本人脸数据
                        faceAuthService.clearOldFaceData(userName)
                        // 更新人脸数量（如果输入密码的话）
                        password.value?.let { pwd ->
                            faceAuthService.updateFaceCount(userName, AccountApiUtils.getServer().encrypt(pwd))
                        }
                    }
                }

                MutableLiveData(true)
            }

            else -> MutableLiveData(false)
        }
    }

    val finished: MutableLiveData<Boolean> = MutableLiveData(false)
    val userName: MutableLiveData<String> = MutableLiveData()
    val password: MutableLiveData<String> = MutableLiveData()
    val passwordFocused: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Recomputed on every user name change, and it reads the saved password length from the
     * repository rather than the typed one. For example, with "bob" typed, no login running and a
     * saved password of length 0, the result is false.
     */
    val loginEnable: LiveData<Boolean> = userName.switchMap {
        val length = repository.getPassWord().length
        passwordFocused.postValue(false)
        if (it == null) {
            MutableLiveData(false)
        } else {
            // A non-empty name that differs from the saved one clears the password field, so a
            // password from another account is not reused.
            if (it.isNotEmpty() && userName.value != repository.getUserName()) {
                password.postValue("")
            }
            if (it.isNotEmpty()) passwordFocused.postValue(true)
            // The non-null assertion holds because isProgress starts as false.
            MutableLiveData(!isProgress.value!! && it.isNotEmpty() && length > 0)
        }
    }

    val isProgress: MutableLiveData<Boolean> = MutableLiveData(false)
    val tip: MutableLiveData<String> = MutableLiveData()
    /**
     * Resolved through the router on first use only; the cast throws if the router returns null or
     * a different type.
     */
    private val faceAuthService: FaceAuthService by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_face_auth/faceAuthService").navigation()
        val serviceName = service?.javaClass?.simpleName ?: "null"
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_face_auth/faceAuthService = $serviceName, ${TraceUtil.of(3)}"
        )
        service as FaceAuthService
    }

    init {
        // Prefills the last saved user name and moves focus to the password when one exists.
        repository.getUserName().let {
            userName.value = it
            if (it.isNotEmpty()) passwordFocused.postValue(true)
        }
        Log.e("ViewModel", "LoginViewModel init")
    }

    fun login(ctx: Context, username: String?, password: String?) {
        // Checks run in order: empty name, then empty password, then network, and each failure
        // only posts a tip.
        when {
            username.isNullOrEmpty() -> tip.postValue(ctx.getString(R.string.account_login_id_account_hint))
            password.isNullOrEmpty() -> tip.postValue(ctx.getString(R.string.account_login_pwd_hint))
            else -> {
                val connectivityManager: ConnectivityManager? =
                    ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                // A missing connectivity service counts as no connection.
                val connected = connectivityManager?.activeNetworkInfo?.isConnected == true
                if (!connected) {
                    tip.postValue(ctx.getString(R.string.accout_tips_network_abnormal))
                    return
                }
                AccountLogger.d(TAG, "[Login pipeline] login: ${username}: ${TraceUtil.of(3)}")
                isProgress.postValue(true)
                // Posted before the repository call so that loginSuccess can read it for the face
                // count update.
                this.password.postValue(password)
                repository.login(ctx, username, password)
            }
        }
    }

    /**
     * Progress stays on until the router reports arrival or interruption; onLost and onFound only
     * log, so progress is not cleared when the route is lost.
     */
    fun navigate2Home(ctx: Context, mUri: String? = null) {
        repository.navigate2Home(
            ctx,
            object : NavigationCallback {
                override fun onLost(postcard: Postcard?) {
                    AccountLogger.w(TAG, "[Login pipeline] navigate2Home onLost: ")
                }

                override fun onFound(postcard: Postcard?) {
                    AccountLogger.w(TAG, "[Login pipeline] navigate2Home onFound:")
                }

                override fun onInterrupt(postcard: Postcard?) {
                    AccountLogger.w(TAG, "[Login pipeline] navigate2Home onInterrupt: $postcard")
                    tip.postValue(ctx.getString(R.string.account_login_failed))
                    isProgress.postValue(false)
                }

                override fun onArrival(postcard: Postcard?) {
                    AccountLogger.w(TAG, "[Login pipeline] navigate2Home onArrival:")
                    isProgress.postValue(false)
                    // finished is set only on arrival, which signals the screen that login has
                    // fully completed.
                    finished.postValue(true)
                }
            }
        ) {
            // Passes the optional deep-link uri to the home route; it is null when none was given.
            withString("uri", mUri)
        }
    }

    fun register(activity: Context) {
        val s = "http%3A%2F%2Fapi.portal.example%3A8888%2Fspace-bff%2Fuser%2FloginByCode%3FsuccessRedirectUrl%3Dhttp%253A%252F%252Fportal.example%253A8888%252F"
        val url = "http://portal.example:8888/uc/400000004/signup?client_id=YOUR_CLIENT_ID&source=YOUR_SOURCE_ID&redirect_uri=${s}&state=_login_&response_type=code&scope=openid%20profile&oauthFlag=true"
        // The cast throws unless the given context is an Activity.
        ScanUtil.openUrlByIE(url, activity as Activity)

    }

    fun forgetPwd(activity: Context) {
        // Opens the same portal as register, but on its password reset step, with the same cast
        // requirement.
        val url = "http://portal.example:8888/uc/400000004/forgetpasswordstepone?client_id=YOUR_CLIENT_ID&source=YOUR_SOURCE_ID&redirect_uri=http%3A%2F%2Fapi.portal.example%3A8888%2Fspace-bff%2Fuser%2FloginByCode%3FsuccessRedirectUrl%3Dhttp%253A%252F%252Fportal.example%253A8888%252F&state=_login_&response_type=code&scope=openid%20profile&oauthFlag=true"
        ScanUtil.openUrlByIE(url, activity as Activity)
    }

    /**
     * 校验人脸登录权限和状态
     */
    fun verifyFaceLoginPermission(userId: String?, callback: FaceAuthNewCallback) {
        // A null user id does nothing, so the callback is never invoked.
        userId?.let {
            faceAuthService.verifyFaceLoginPermission(it, callback)
        }
    }

    /**
     * 查询设备是否已经被绑定
     */
    private val _isBindDevice = MediatorLiveData<Boolean>()
    /**
     * Exposes the mediator under a public name for the screen to observe.
     */
    val deviceResult: MediatorLiveData<Boolean> = _isBindDevice
    fun checkDevice(ac: Activity) {
        isProgress.postValue(true)
        // Each call registers the LiveData returned by the repository as another source, and every
        // emission from it clears progress and sets the result.
        _isBindDevice.addSource(repository.checkDevice(ac)) {
            isProgress.postValue(false)
            when (it) {
                is DeviceCheckResult.Success -> {
                    AccountLogger.i("device check: success")
                    _isBindDevice.value = true
                }

                is DeviceCheckResult.Unknown -> {
                    AccountLogger.w(TAG, "device check: unknown devices")
                    _isBindDevice.value = false
                    // An unknown device also logs the account out.
                    AccountRepository.loginOut(ac)
                }

                else -> {
                    AccountLogger.w(TAG, "device check: unknown devices")
                    // Any other result marks the device as unbound without logging out.
                    _isBindDevice.value = false
                }
            }
        }
    }
}
