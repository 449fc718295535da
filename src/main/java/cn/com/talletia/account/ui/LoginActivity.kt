/*
 * Runs the login screen reached at route /account/accountLogin, offering password login and face
 * login for the last used account. onCreate injects the router argument, inflates the layout,
 * fills the account field and focus in initView, and wires clicks and text watchers in
 * initListener. initData then restores any stored re-login reason and asks the view model whether
 * face login is allowed. Login requests go to LoginViewModel, and results come back through the
 * LiveData observers in initViewObservable and the ILoginView callbacks. The fields isFaceModule,
 * currentFaceAuth and isFinishStatus carry state between the face-auth result, failure handling
 * and the finish that waits for onPause.
 */
package cn.com.talletia.account.ui

import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Message
import android.os.Process
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.account.AccountLogger
import cn.com.talletia.account.R
import cn.com.talletia.account.ui.presenter.ILoginView
import cn.com.talletia.account.viewmodel.LoginViewModel
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.android.ztepermission.annotation.RequestFunctionParam
import cn.com.talletia.android.ztepermission.annotation.RequestPermission
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesso.LoginReason
import cn.com.talletia.framework.base.mvp.Destroyable
import cn.com.talletia.framework.base.templates.BaseViewModelActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.SharedPreferenceUtil
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.faceauth.FaceAuthDialogCallBack
import cn.com.talletia.router.faceauth.FaceAuthNewCallback
import cn.com.talletia.router.faceauth.FaceAuthService
import cn.com.talletia.zui.widgets.dialog.AlertDialog
import cn.com.talletia.zui.widgets.dialog.CommonDialog

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import java.util.Date
import java.util.Timer
import java.util.regex.Pattern

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.account_activity_login.*

@Route(path = "/account/accountLogin")
class LoginActivity:BaseViewModelActivity<LoginViewModel>(),
        ILoginView, TextWatcher
{   var alertDialog: cn.com.talletia.zui.widgets.dialog.AlertDialog? = null
    /**
     * 是否显示密码
     */
    private var isShowPwd: Boolean = false
    /**
     * 刷脸登录标识    true 刷脸模式      false 输入密码模式
     */
    private var isFaceModule: Boolean = false

    // Request code for the face recognition screen, matched in onActivityResult and passed to
    // finishActivity when the timeout fires.
    private val FACEAUTH_REQCODE = 10002

    private val TAG = "LoginActivity"


    /**
     * 记录当前刷脸次数
     */
    private var currentFaceAuth = 0

    /**
     *    最大刷脸次数
     */

    private var maxFaceAuth = 0
    /**
     * 重登录原因
     */
    private var mReLoginType: LoginReason = LoginReason.NORMAL

    /**
     *    重登录是否提示
     */
    private var isReLoginTip: Boolean = false
    /**
     * 赋值faceAuthService对象
     */
    private val faceAuthService: FaceAuthService by lazy(FaceAuthServiceFactory)


    // Timeout for the face recognition screen: 10 * 1000L = 10000 ms, after which handleMessage
    // closes that screen.
    private val delayTime:Long = 10 * 1000L

    // Message what value for the face timeout; the same code is sent on the switch click, matched
    // in handleMessage and removed in handleFaceAuthResult.
    private var handleCode = 0

    /**
     * 结束标识  先记录  等activity生命周期onPause时再结束界面
     */
    private var isFinishStatus: Boolean = false

    /**
     * 登录成功后跳转的uri
     */
    @Autowired(name = "uri")
    @JvmField
    var mUri: String? = null

    // Builds the view model through LoginVMPFactory, scoped to this activity by ViewModelProvider.
    override fun createViewModel(): LoginViewModel {
        return ViewModelProvider(this, LoginVMPFactory()).get(LoginViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before the views are set up, so mUri is filled from the route's "uri"
        // argument before any later login step reads it.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.account_activity_login)
        initView()
        initListener()
    }
    /**
     *    初始化数据
     */
    override fun initData() {
        // MMKV存取标识
        mReLoginType = LoginReason.values()[MmkvUtils.getInt("cn.com.talletia.kick.out.notify",LoginReason.NORMAL.ordinal,"loginTips")]
        // The stored reason is read as an ordinal into LoginReason.values(), defaulting to NORMAL,
        // so the stored int must be a valid ordinal; any non-NORMAL reason is reset to NORMAL so
        // the re-login dialog shows only once.
        if (mReLoginType != LoginReason.NORMAL)
            MmkvUtils.put("cn.com.talletia.kick.out.notify", LoginReason.NORMAL.ordinal,"loginTips")
        // The limit that handleFaceAuthResult compares against the failure count.
        maxFaceAuth = faceAuthService.getMaxFaceAuth()
        //获取最近登录账号或SSOID
        var userID = SharedPreferenceUtil.getStringConfig("current_account","")
        // Falls back to the user-id config when no account is stored; a null or empty result from
        // both skips the face permission check.
        if (userID == null || userID.isEmpty())
            userID = SharedPreferenceUtil.getStringUserIdConfig("current_account","")
        // The answer arrives in verifyCallBack, which shows the face switch only when permission
        // is granted.
        userID?.let { getViewModel().verifyFaceLoginPermission(it, verifyCallBack) }

    }

    /**
     *    进入界面的时候设置是可见还是隐藏
     */
    private fun initView() {
        //设置注册是否可见
        val ctyunMode = ("icenter" == "ctyun")
        // Both sides of the comparison are literals, so ctyunMode is false and the register row is
        // set to GONE.
        if(ctyunMode){
            rootRegister.visibility = View.VISIBLE
        }else
            rootRegister.visibility = View.GONE
        initLoginButtonColor()
        // Reads the userID field, not the local of the same name in initData.
        if(!TextUtils.isEmpty(userID)){
            login_ed_username.setText(userID)
        }
        //获取最近登录账号或SSOID
        if (TextUtils.isEmpty(login_ed_username.text.toString())){
            // Same lookup order as initData: the current account first, then the user-id config
            // when that is null or empty.
            var currentAccount = SharedPreferenceUtil.getStringConfig("current_account","")
            if (currentAccount == null || currentAccount.isEmpty()){
                currentAccount = SharedPreferenceUtil.getStringUserIdConfig("current_account","")
            }
            if (!TextUtils.isEmpty(currentAccount)){
                login_ed_username.setText(currentAccount)
            }
        }
        // Runs after the account is filled, so a prefilled account moves focus to the password
        // field.
        autoFocus()
    }

    /**
     *    对控件添加监听
     */
    private fun initListener() {
        login_hide_password.setOnClickListener {

            // initHidePswd treats true as showing the password, so the flag and the icon flip
            // together on each tap.
            isShowPwd = !isShowPwd
            initHidePswd(isShowPwd)
            //显示密码 切换后切换光标到末尾
            val textEditable = login_ed_password.text
            // Changing the input type is followed by putting the cursor back at the end of the
            // text.
            if (textEditable != null) {
                login_ed_password. setSelection(textEditable.length)
            }
        }
        //添加忘记密码监听
        login_tv_forget.setOnClickListener {
            getViewModel().forgetPwd(this)
        }

        //添加注册监听
        login_tv_register.setOnClickListener {
            getViewModel().register(this)
        }

        //添加登录按钮监听
        login_btn_login.setOnClickListener {
            // The username is captured here because requestStoragePermission and the storage
            // branch of onActivityResult both read this field, not the text box.
            username = login_ed_username.text.toString()
            // Marks this as a password attempt, so pasHasChange reports a failure with a toast
            // instead of the face dialog.
            isFaceModule = false
            requestStoragePermission(functionName)
        }
        //添加切换按钮监听
        login_tv_switch.setOnClickListener {
            // Face mode is set before the face screen starts, so a later pasHasChange shows the
            // face failure dialog.
            isFaceModule = true
            // Queues the timeout message first; handleFaceAuthResult removes it when the face
            // screen returns in time.
            getHandler()?.sendEmptyMessageDelayed(handleCode, delayTime)
            // Starts face recognition for the typed account; the result comes back in
            // onActivityResult under FACEAUTH_REQCODE.
            faceAuthService.startFaceRe(this, login_ed_username.text.toString(), FACEAUTH_REQCODE)
        }
        //添加用户名、密码输入框文本变化监听
        login_ed_username.addTextChangedListener(this)
        // Both fields share this activity's watcher: any edit re-filters the password in
        // onTextChanged and refreshes the button state in afterTextChanged.
        login_ed_password.addTextChangedListener(this)
    }

    private var userID = ""
    private var username = ""

    /**
     * 请求存储权限
     */
    @RequestPermission(
            permission = [
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE],requestCode = storageStateRequest,onDeniedCallBack = "requestPermissionDenied")
    // The body logs in with the username captured at click time and the current password text; the
    // annotation names the two storage permissions, request code 152 and requestPermissionDenied
    // as the denial handler.
    private fun requestStoragePermission(@RequestFunctionParam functionName:String){
        val password = login_ed_password.text.toString()
        getViewModel().login(this, username, password)
    }
    // Denial only logs; no login is attempted from this path.
    fun requestPermissionDenied(permission: String) {
        ZLogger.i(TAG, "permission---false")
    }
    /**
     *    定义验证权限 请求码
     */
    companion object{
        /**
         * Request code for the storage permission, also checked in onActivityResult to repeat the
         * login.
         */
        private const val storageStateRequest = 152
        private const val functionName = "登录"
        private const val functionNameEn = "Login"
    }
    /**
     *    初始化状态 影藏密码
     */
    private fun initHidePswd(isHidePswd: Boolean) {
        // True shows the password as visible text with the show icon; false masks it with the hide
        // icon.
        if (isHidePswd) {
            login_hide_password.setImageResource(R.drawable.account_login_show)
            login_ed_password.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
        } else {
            login_hide_password.setImageResource(R.drawable.account_login_hide)
            login_ed_password.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            // The typeface is set back to sans serif after switching to the masked type.
            login_ed_password.typeface = Typeface.SANS_SERIF
        }
    }

    /**
     *   点击刷脸按钮     用于切换登录模式
     */
    private fun switchLoginModule() {
        // Called from the face-failure dialog while face mode is on, so the toggle usually lands
        // in password mode.
        isFaceModule = !isFaceModule
        if (isFaceModule)   // 关闭输入法
        {
            hideInput(window.currentFocus)
            initViewModule(isFaceModule)
        }else{                     //打开输入法
            initViewModule(isFaceModule)
            login_ed_password.requestFocus()
            // The keyboard opens 400 ms later in a timer task, after the password field has taken
            // focus.
            Timer().schedule(ShowKeyboardTask(this,login_ed_password), 400)
        }
    }

    /**
     *    切换修改模式
     */
    private fun initViewModule(isFaceModule: Boolean) {
        //账号输入框
        login_ed_username.isFocusableInTouchMode = !isFaceModule
        // In face mode neither field can take focus, so the account cannot be edited while face
        // login is offered.
        login_ed_username.isFocusable = !isFaceModule
        //密码区域  VISIBLE INVISIBLE
        rootPwdView.visibility = if (isFaceModule) View.INVISIBLE else View.VISIBLE
        //密码输入框
        login_ed_password.isFocusable = !isFaceModule
        login_ed_password.isFocusableInTouchMode = !isFaceModule
        //切换账号按钮
        login_tv_switch.text = getString(if (isFaceModule) R.string.account_str_switch_accout else R.string.account_str_switch_face)
        //登录按钮
        login_btn_login.text = getString(if (isFaceModule) R.string.account_str_login_face else R.string.account_login_submit)
        //设置登录按钮亮暗
        if (isFaceModule) {
            // Face mode always enables the button because no password is needed; password mode
            // depends on both fields.
            initFaceLoginButtonColor()
        }else{
            initLoginButtonColor()
        }
    }

    /**
     *    设置刷脸登录按钮样式
     */
    private fun initFaceLoginButtonColor() {
        login_btn_login.isClickable = true
        login_btn_login.alpha =1f
        login_btn_login.setBackgroundResource(R.drawable.selector_bg_blue_gradient)
    }

    /**
     *    设置登录按钮样式
     */
    private fun initLoginButtonColor() {
        // The button is enabled only when both fields are non-empty, for example "user" with ""
        // gives alpha 0.5 and not clickable.
        if (login_ed_username.text.toString().isEmpty() || login_ed_password.text.toString().isEmpty()){
            login_btn_login.isActivated = false
            login_btn_login.isClickable =false
            login_btn_login.alpha = 0.5f
            login_btn_login.setBackgroundResource(R.drawable.shape_bg_button_blue_gradient_pressed)
        }else{
            
            login_btn_login.isActivated = true
            login_btn_login.isClickable =true
            login_btn_login.alpha = 1f
            login_btn_login.setBackgroundResource(R.drawable.selector_bg_blue_gradient)
        }
    }

    /**
     *    判断焦点在账号还是密码
     */
    private fun autoFocus() {
        val text = login_ed_username.text
        // Focus goes to the password field when an account is already present, otherwise to the
        // account field.
        if (text !=  null && text.length > 0){
            login_ed_password.requestFocus()
        }else{
            login_ed_username.requestFocus()
        }

    }

    /**
     *    检测输入框变化回调
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Filters the password even when the account field fired. Example: "ab" plus a character
        // from the filter becomes "ab", which is written back with the cursor at 2 and a toast.
        // The write-back fires this method again, but the filtered text is then unchanged, so it
        // stops there.
        val text = login_ed_password.text.toString()
        val filterAfter = stringFilter(text)
        if (text != filterAfter){
            login_ed_password.setText(filterAfter)
            login_ed_password.setSelection(filterAfter.length)
            showToast(R.string.invaild_symbol)
        }
    }

    // Refreshes enabled state after every edit of either field.
    override fun afterTextChanged(s: Editable?) {
        initLoginButtonColor()
    }

    /**
     *    定义验证刷脸权限回调
     */
      private val verifyCallBack=  object : FaceAuthNewCallback {
           // Only a granted permission changes the UI; a denial leaves the face switch in its
           // layout state.
           override  fun hasFaceLoginPermission(userId: String,hasPermission:Boolean) {
                if (hasPermission)
                {
                    //验证需要显示刷脸的UI  addTextChangedListener
                    addUserIdTextChangeListener()
                    //验证需要显示刷脸的UI
                    val currentID = login_ed_username.text.toString()
                    AccountLogger.i(TAG,"hasFaceLoginPermission--currentID:$currentID"+("userID:$userId"))
                    verifyFaceLayout(currentID)
                }
           }
       }

    /**
     *    根据账号设置刷脸按钮是否可见
     * @param after
     */
    private fun verifyFaceLayout(after: CharSequence) {
        AccountLogger.i(TAG,"verifyFaceLayout after--->$after")
        // The face service decides per account whether the switch to face login is shown.
        val hasFace = faceAuthService.faceLoginLayout(after.toString())
        login_tv_switch.visibility = if (hasFace) View.VISIBLE else  View.GONE
    }

    /**
     * 过滤特殊字符、中文字符
     * @param str 输入的字符
     * @return 处理后的字符
     */
    private fun stringFilter(str: String): String {
        // Removes every character listed in this bracket class from the input.
        val regEx = "[\\u3002|\\uff1f|\\uff01|\\uff0c|\\u3001|\\uff1b|\\uff1a|\\u201c|\\u201d|\\u2018|\\u2019|\\uff08|\\uff09|\\u300a|\\u300b|\\u3008|\\u3009|\\u3010|\\u3011|\\u300e|\\u300f|\\u300c|\\u300d|\\ufe43|\\ufe44|\\u3014|\\u3015|\\u2026|\\u2014|\\uff5e|\\ufe4f|\\uffe5]"
        val p = Pattern.compile(regEx)
        val m  = p.matcher(str)
        var filterStr =  m.replaceAll("")

        // A second pass removes the code-point range in this class from what the first pass left.
        val p1 = Pattern.compile("[\u4e00-\u9fa5]")
        val m1  = p1.matcher(filterStr)
        filterStr =  m1.replaceAll("")

        return filterStr
    }


    override fun showToast(resId: Int) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
    }

    override fun showToast(toastStr: String) {
        Toast.makeText(this, toastStr, Toast.LENGTH_SHORT).show()
    }


    override fun onPostResume() {
        super.onPostResume()
        // onPostResume runs on every resume, so isReLoginTip keeps the dialog to one showing per
        // activity instance.
        if (!isReLoginTip && mReLoginType != LoginReason.NORMAL) {
            isReLoginTip = true
            showReLoginDialog(mReLoginType)
        }
    }

    /**
     *   对话框显示提示type原因
     */
    private fun showReLoginDialog(type: LoginReason) {
        // NORMAL and any other unlisted reason give an empty string, which shows no dialog.
        val hintContent = when (type) {
            LoginReason.PASSWORD_CHANGED -> //密码修改事件分发
                resources.getString(R.string.account_change_password_message)
            LoginReason.DEVICE_CHANGED  ->      //设备改变事件分发
                    resources.getString(R.string.account_login_user_relogin_dialog_devicechange)
            LoginReason.USER_DELETED ->   //用户删除事件分发
                    resources.getString(R.string.account_user_delete_hint_message)
            LoginReason.UNEXPECTED ->  //异常错误事件分发
                resources.getString(R.string.account_user_relogin_dialog_unexpected)
            LoginReason.UNUSED_MAX_DAY ->   //未登录时间超过最大时长事件分发
                    resources.getString(R.string.account_user_relogin_dialog_7days)
            else -> "" //NORMAL
        }

        // Any earlier dialog is cancelled before a new one is made, so only one is held; it cannot
        // be dismissed by back or an outside touch.
        if (hintContent.isNotEmpty() && !isDestroyed) {
            alertDialog?.cancel()
            alertDialog = cn.com.talletia.zui.widgets.dialog.AlertDialog(this)
            alertDialog!!.setCancelable(false)
            alertDialog!!.setCanceledOnTouchOutside(false)
            alertDialog!!.show(hintContent)
        }
    }


    override fun manageDestroyable(destroyable: Destroyable) {

    }

    override fun initViewObservable() {
        // Each observer ignores null values, so only real updates reach the handlers.
        getViewModel().tip.observe(this, Observer {
            if (it != null) handleTip(it)
        })
        getViewModel().loginSuccess.observe(this, Observer {
            if (it != null) handleLoginSuccess(it)
        })
        getViewModel().finished.observe(this, Observer {
            if (it != null) handleFinish(it)
        })
        getViewModel().isProgress.observe(this, Observer {
            if (it != null){ handleShowProgress(it) }
        })
        getViewModel().deviceResult.observe(this, Observer {
            if (it != null)handleDeviceResult(it)
        })
    }
    private fun handleShowProgress(isProgress: Boolean) {
        if (isProgress) {
            //无进行条
            showProgress(
                false, getString(R.string.account_logining_in_tips))
        } else {
            hideProgress()
        }
    }
    /**
     *    请求是否结束的返回状态  结束界面
     */
    private fun handleFinish(isFinish: Boolean) {
        // Only records the request; the actual finish happens in onPause.
        if (isFinish) isFinishStatus = true
    }

    private  fun handleLoginSuccess(loginSuccess: Boolean) {
        AccountLogger.d(TAG,"[Login pipeline] handleLoginSuccess: $loginSuccess")
        if (loginSuccess) {
            AccountLogger.w(TAG, "[Login pipeline] handleLoginSuccess loginSuccess: false")
            // Both sides of the comparison are the same literal, so icentermode is true and a
            // successful login always goes on to device checking.
            val icentermode = ("icenter" == "icenter")
            if(!icentermode){//直接跳转
                viewModel.navigate2Home(this)
                isFinishStatus = true
            }else {//进行设备检测
                // The outcome comes back through deviceResult and handleDeviceResult.
                getViewModel().checkDevice(this)
            }
            AccountLogger.w(TAG, "navigate2Home onStart: ")
        }
    }

    private fun handleDeviceResult(result: Boolean)
    {
        AccountLogger.w(TAG, "[Login pipeline] handleDeviceResult: $result, mUri-->$mUri")

        // On a passed check the activity goes home with the injected mUri and marks itself to
        // finish at the next onPause; a failed check leaves the screen open.
        if(result){//直接跳转
            viewModel.navigate2Home(this, mUri)
            isFinishStatus = true
        }
    }

    override fun navigateToHome() {

    }

    /**
     *    显示dialog 不进行处理
     */
    override fun showDeviceCheckErrorDialog(msg: String?) {

    }
    override fun onPause() {
        super.onPause()
        AccountLogger.i(TAG,"[Start] onPause---isFinishStatus-->$isFinishStatus")

        // Finishing here, rather than right after navigation starts, ends the activity only once
        // it has left the foreground.
        if (isFinishStatus) {
            finish()
        }
    }
    /**
     *    登录界面释放 回复标识
     */
    override fun onDestroy() {
        // Clears the deferred-finish flag and detaches the progress observer before the activity
        // goes away.
        isFinishStatus = false
        AccountLogger.w(TAG, "[Login pipeline] finish ${TraceUtil.of(5)}")
        // The dialog is cancelled and dropped so it is not held past this activity.
        getViewModel().isProgress.removeObservers(this)
        alertDialog?.cancel()
        alertDialog = null
        super.onDestroy()
    }

    override fun showProgress(touchCancelable: Boolean) {

    }


    private fun handleTip(msg: String?) {
        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }


    /**
     *    用后退键退出登录界面时退出程序
     */
    override fun onBackPressedSupport() {
        // Logout runs first, then the normal back handling, then every app task is removed and the
        // process is killed, so nothing after the kill call runs.
        AccountApiUtils.logout(BaseApp.getInstance())
        super.onBackPressedSupport()
        exitAPP()
        Process.killProcess(Process.myPid());
    }

    /**
     *    结束应用的所有任务
     */
    private fun exitAPP(){    //获取ActivityManager
        // appTasks lists the tasks belonging to this app; each one is finished and removed from
        // recents.
        val mActivityManager = applicationContext
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        //获取app存在多少任务
        val mAppTaskList = mActivityManager.appTasks
        for (task in mAppTaskList) {
            task.finishAndRemoveTask()
        }
    }


    /**
     *    开始刷脸界面返回的登录结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The face result is handled by its own path; the two request codes are checked
        // separately.
        if (FACEAUTH_REQCODE == requestCode)
            handleFaceAuthResult(resultCode)
        // A result under the storage request code repeats the login with the username captured on
        // the last button click and the current password text.
        if (storageStateRequest == requestCode) {
            ZLogger.d(TAG, "ExecutionOrder--${this.javaClass.simpleName} CreatedTimeIs, ${Date().time}")
            val password = login_ed_password.text.toString()
            getViewModel().login(this, username, password)
        }
    }

    override fun showHttpErrorToast() {
        showToast(R.string.accout_tips_network_abnormal)
    }

    /**
     *    hanler 回调 用于超时关闭刷脸界面
     */
    override fun handleMessage(msg: Message) {
        // Only the face timeout code is handled: it closes the face screen opened with
        // FACEAUTH_REQCODE.
        super.handleMessage(msg)
        when(msg.what){
            handleCode -> {
                finishActivity(FACEAUTH_REQCODE)
            }
        }
    }

    /**
     *    处理刷脸界面返回后二次请求
     */
    private fun handleFaceAuthResult(resultCode: Int) {

        // Cancels the pending timeout so it cannot close a later face screen.
        getHandler()?.removeMessages(handleCode)
            if (Activity.RESULT_OK == resultCode) {
                // Success resets the failure count and logs in with the user id and password
                // supplied by the face service.
                currentFaceAuth = 0
                val userID = faceAuthService.getFaceUerId()
                val pas = faceAuthService.getFacePass()
                AccountLogger.i(TAG,"FaceAuth success  start  doLogin(uerId,pas) $userID")
                this.getViewModel().login(this, userID, pas)
            } else {
                // Each failure raises the count. With maxFaceAuth 3, failures 1 and 2 show a
                // centered tip with the count and failure 3 opens the service dialog; a limit of 0
                // opens the dialog on the first failure.
                ++currentFaceAuth
                AccountLogger.d("FaceAuth", "LoginActivity currentFaceAuth=$currentFaceAuth" + "   maxFaceAuth=$maxFaceAuth")
                if (currentFaceAuth >= maxFaceAuth) {
                    faceAuthService.showFaceAuthDialog(HandleFaceAuthCallBack(), this)
                } else {
                    showLocation(this, Gravity.CENTER,
                            getString(R.string.account_face_verify_fail_tip, "$currentFaceAuth"))
                }
            }

    }

    /**
     * 密码变化展示对话框
     */
    private fun showFaceLoginFailDialog() {
        // Non-dismissable by outside touch; the sure button is wired to SureBtnOnclick with this
        // dialog.
        val dialog = CommonDialog(this,true,false)
        dialog.setTitleText(getString(R.string.account_face_login_fail_title))
        dialog.setContentText(getString(R.string.account_face_login_fail_msg))
        dialog.setSureBtnText(getString(R.string.str_ok))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setSureBtnTextColor(ContextCompat.getColor(this,R.color.accout_face_tip_blue))
        dialog.setSureBtnClicklistener(SureBtnOnclick(dialog))
        dialog.show()
    }

    override fun setLoginFailed(errMsg: String?) {
        showToast(getString(R.string.account_tips_login_failure)+ errMsg)
    }

    override fun pasHasChange(errMsg: String?) {
        // In face mode the failure shows a dialog; in password mode the error text is appended to
        // the failure message in a toast.
        if (isFaceModule){
            showFaceLoginFailDialog()
        }else{
            showToast(getString(R.string.account_tips_login_failure)+ errMsg)
        }
    }

    // Same handling as verifyCallBack: with permission, a watcher on the account field keeps the
    // face switch in step with the typed account.
    override fun hasFaceLoginPermission(userID: String?,hasPermission:Boolean) {
        if (hasPermission)
        {
            addUserIdTextChangeListener()
            //验证需要显示刷脸的UI
            val currentID = login_ed_username.text.toString()
            AccountLogger.i(TAG,"hasFaceLoginPermission--currentID:$currentID"+("userID:$userID"))
            verifyFaceLayout(currentID)
        }
    }

    /**
     *    Id赋值时添加文本变化回调
     */
    private fun addUserIdTextChangeListener(){
        //验证需要显示刷脸的UI
        login_ed_username.addTextChangedListener(object: android.text.TextWatcher{
               // Holds the latest text from onTextChanged so afterTextChanged checks the final
               // account; each call to the enclosing method adds another watcher.
               var after : CharSequence = ""
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                after = s
            }

            override fun afterTextChanged(s: Editable) {
                // Re-checks face switch visibility for the account text after each edit.
                verifyFaceLayout(after)
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

        })
    }

    /**
     *    刷脸失败次数用尽后的对话框：确定后切换到密码登录
     */
    inner class HandleFaceAuthCallBack : FaceAuthDialogCallBack {
        override fun clickCancelButton() {
        }

        /**
         * Confirming moves the screen out of face mode through switchLoginModule; cancel does
         * nothing.
         */
        override fun clickConfirmButton(editDialog: Dialog, msg: String) {
            switchLoginModule()
        }
    }

}
