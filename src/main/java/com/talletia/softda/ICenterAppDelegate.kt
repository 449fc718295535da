/*
 * Tracks the app's live activities and reacts to login, logout, language and memory events by
 * finishing activities and routing the user to the login, start or home screen. A lifecycle
 * callback registered in onCreate fills activityList with weak references. It also keeps
 * currentActivity pointing at the last resumed or specially created activity. The event observers
 * read both to decide which activities to finish and which to keep. The activity left on screen
 * when navigation starts is named in actRecordToFinishWhenPause and finished when it next pauses.
 * Login events fan out to the modules, the watermark and tracking setup, while logout events fan
 * out to the modules and then to reloadLogin.
 */
package com.talletia.softda

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND
import android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE
import android.content.ComponentCallbacks2.TRIM_MEMORY_MODERATE
import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
import android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process

import androidx.annotation.RequiresApi

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.account.AccountEvent
import cn.com.talletia.account.LoginStatus
import cn.com.talletia.account.repository.AccountRepository
import cn.com.talletia.account.ui.LoginActivity
import cn.com.talletia.android.track.TrackAgent
import cn.com.talletia.android.util.AppUtils
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.AppConfigApiUtils
import cn.com.talletia.app.base.data.eventbus.LanguageEvent
import cn.com.talletia.app.base.logger.device.DeviceInfoCollect
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.base.ui.delegate.ApplicationDelegate
import cn.com.talletia.emp.security.device.widget.DeviceUpdateWebActivity
import cn.com.talletia.framework.base.SimpeNavigationCallback
import cn.com.talletia.framework.base.context
import cn.com.talletia.framework.base.packageName
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager

import com.alibaba.android.arouter.facade.Postcard
import com.jeremyliao.liveeventbus.LiveEventBus
import com.talletia.softda.appservice.util.KotlinServiceUtils
import com.talletia.softda.moa.StartActivity
import com.talletia.softda.sdk.util.TimeUtil
import com.talletia.softda.ui.HomeActivity
import com.talletia.softda.util.AppInitService
import com.talletia.softda.util.AppLogger
import com.talletia.softda.util.watermarkInit

import io.reactivex.disposables.CompositeDisposable
import io.sentry.android.core.SentryAndroid
import io.sentry.core.Sentry
import io.sentry.core.protocol.User

import java.lang.ref.WeakReference

import kotlin.system.exitProcess

/**
 * Application-level delegate. onCreate must run first, because it registers the lifecycle callback
 * that every other method relies on for the tracked activity list.
 */
class ICenterAppDelegate : ApplicationDelegate() {

    /**
     * Holds weak references so tracked activities can still be collected. Entries whose activity
     * was collected are skipped by the finishing loops and dropped only by finishAndExit.
     */
    private val activityList = mutableListOf<WeakReference<Activity>>()

    /**
     * Set on a login success event and cleared on logout or when the start screen sees a cancelled
     * login. The AccountEvent observer uses it so onLogout runs once per logged-in session.
     */
    var hasAccountLogin: Boolean = false
    /**
     * Holds the canonical class name, not the instance, of the activity last resumed or created
     * through the special-scene paths. reloadLogin and reloadHome set it to null when the app is
     * not in the foreground.
     */
    private var currentActivity: String? = null

    /**
     * Created in init and disposed in onTerminate if not already disposed.
     */
    private var compositeDisposable: CompositeDisposable? = null
    //有些页面需要跳转到login页面，会等待本次用户登陆态改变，再跳转到登陆页面，某些场景需要在onPause销毁，在这里统一缓存
    val actRecordToFinishWhenPause = ArrayList<String>()

    init {
        if (compositeDisposable == null) compositeDisposable = CompositeDisposable()
    }

    /**
     * The lifecycle callback is registered first so that activities created after this point are
     * tracked. The three observers use observeForever, so they stay attached for the life of the
     * process.
     */
    override fun onCreate(base: Application) {
        super.onCreate(base)
        registerActivityLifecycleListener(base)

        // The error-report server has no address here (its key is not in the source): an empty DSN
        // turns Sentry off.
        val sentryDsn = ""
        SentryAndroid.init(base) { options -> options.dsn = sentryDsn }

        // Observes the account server's live status. On success the error-report user gets the
        // Chinese name, falling back to the English name, plus the user id.
        AccountApiUtils.getServer().liveAccountStatus()
            .observeForever { accountStatus ->
                val status = accountStatus.status
                val hasLogin = status is LoginStatus.Success
                AppLogger.i(TAG, "handleLoginResult---hasLogin->$hasLogin, ${status}, $currentActivity")
                if (status is LoginStatus.Success){
                    val user = User()
                    user.username = status.account?.nameZn?:status.account?.nameEn
                    user.id = status.account?.userId
                    Sentry.setUser(user)
                }

                // A cancelled login sends the user back to login only when StartActivity is
                // current. A cancelled status on any other screen only gets logged here.
                if (actNoAccountStatusCheck.contains(currentActivity) && status is LoginStatus.Cancel) {
                    hasAccountLogin = false
                    reloadLogin(context())
                }
            }

        // On a language change every module relocalizes, the watermark is rebuilt, and then the
        // activity stack is rebuilt under the new language.
        LiveEventBus.get(LanguageEvent::class.java)
            .observeForever {
                AppLogger.d("account", "LanguageEvent changed: ${it.language}")

                //基础组件设置语言
                appModules.forEach { appModule ->
                    appModule.onChangeLanguage(base)
                }
                watermarkInit()

                // Only the current activity's class name is held. For example, with HomeActivity
                // and ChatActivity tracked and ChatActivity current, HomeActivity is finished
                // unless it implements LanguageChangeHandler.
                val ss = arrayOf(currentActivity)
                AppLogger.d(TAG, "finishActivityWithOut[${ss}], ${TraceUtil.of(2)}")
                synchronized(activityList) {
                    val iterator = activityList.iterator()
                    val build = AccountApiUtils
                    while (iterator.hasNext()) {
                        val ref = iterator.next()
                        val act = ref.get()?.let {
                            // Activities implementing LanguageChangeHandler update themselves in
                            // place and are never finished by this loop.
                            val isHoldAct = it is Languages.LanguageChangeHandler
                            if (isHoldAct) {
                                (it as Languages.LanguageChangeHandler).onLanguageChanged()
                            }
                            val isNotHoldAct = !isHoldAct && !ss.contains(it.javaClass.canonicalName)
                            AppLogger.d(TAG, "activity[${build}] itName: ${it.javaClass.canonicalName}, isNotHoldAct: $isNotHoldAct)")
                            it.takeIf { isNotHoldAct }
                        }
                        // Finished entries are cleared and removed from the list; held entries and
                        // collected references stay.
                        if (null != act) {
                            AppLogger.d(TAG, "activity[${act}] finish: size(${activityList.size}).")
                            act.finish()
                            ref.clear()
                            iterator.remove()
                        }
                    }
                }
                // Navigates home after the purge; the current activity is recorded so it finishes
                // on its next pause.
                reloadHomeWith(context())
            }

        //用户登录成功、注销登录、切换账号后将会收到此事件
        LiveEventBus.get(AccountEvent::class.java)
            .observeForever {
                // This bus is separate from the status observer above. It carries login success,
                // logout and account switch.
                val accountStatus = it.accountStatus
                AppLogger.d(TAG, "Account changed: ${accountStatus.status}, ${accountStatus.data}")
                when (accountStatus.status) {
                    is LoginStatus.Success -> {
                        AppLogger.d(TAG, "[Start] AccountEvent onUserLogin")
                        hasAccountLogin = true
                        onUserLogin(base)
                        AppLogger.d(TAG, "[Start] AccountEvent onUserLogin watermarkInit")
                        watermarkInit()
                        AppLogger.d(TAG, "[Start] AccountEvent onUserLogin trackInit")
                        trackInit() // 初始化数数的配置
                        AppLogger.d(TAG, "[Start] AccountEvent onUserLogin Completed")

                    }
                    is LoginStatus.Cancel -> {
                        AppLogger.d(TAG, "AccountEvent onLogout, hasAccountLogin=$hasAccountLogin")
                        // The flag guard means a Cancel that arrives while no login was recorded,
                        // for example twice in a row, does not run onLogout again.
                        if (hasAccountLogin) {
                            hasAccountLogin = false
                            onLogout(base)
                        }
                    }
                    else -> {}
                }
            }
    }

    /**
     * Forwards login to each module in appModules, in list order.
     */
    override fun onUserLogin(base: Application) {
        appModules.forEach { appModule ->
            appModule.onUserLogin(base)
        }
    }

    /**
     * Modules clean up first. Then reloadLogin finishes activities and opens the login screen with
     * no extra activities held.
     */
    override fun onLogout(base: Application) {
        appModules.forEach { appModule ->
            appModule.onLogout(base)
        }

        reloadLogin(context())
    }

    override fun onTerminate(base: Application) {
        super.onTerminate(base)
        // Checks isDisposed so the disposable is not disposed twice.
        if (null != compositeDisposable) {
            if (compositeDisposable?.isDisposed == false) {
                compositeDisposable?.dispose()
            }
        }
    }

    /**
     * Only TRIM_MEMORY_BACKGROUND changes app state; every other level is logged along with the
     * current memory use.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onTrimMemory(base: Application, level: Int) {
        super.onTrimMemory(base, level)
        AppLogger.d(TAG, "onTrimMemory ,内存使用情况打印==" + DeviceInfoCollect.getRunningMemory(base.applicationContext))
        when (level) {
            TRIM_MEMORY_RUNNING_LOW -> AppLogger.d(TAG, "onTrimMemory TRIM_MEMORY_RUNNING_LOW,处于前台，当前内存很低了")
            TRIM_MEMORY_RUNNING_CRITICAL -> AppLogger.d(TAG, "onTrimMemory TRIM_MEMORY_RUNNING_CRITICAL,处于前台，大多数后台程序已经被杀死")

            TRIM_MEMORY_UI_HIDDEN -> AppLogger.d(TAG, "onTrimMemory TRIM_MEMORY_UI_HIDDEN,该进程的UI已经不可见了")

            // Release as much memory as the process can.
            // Your app is running in the background and the system is in the cached LRU list.
            // If the system becomes starved for memory, the app will be one of the first to be killed.
            // You should free up resources that can be easily recreated, such as the layer cache.
            TRIM_MEMORY_BACKGROUND -> {
                AppLogger.d(TAG, "onTrimMemory TRIM_MEMORY_BACKGROUND,This is a good opportunity to clean up resources ,内存不足，并且该进程是后台进程")
                // Finishes every tracked activity except the current one and HomeActivity, matched
                // by canonical name.
                finishActivityWithOut(currentActivity, HomeActivity::class.java.canonicalName)
            }

            // Release as much memory as you can, including non-critical data.
            // Your app is sitting in the background and most likely to be terminated.
            // Free up any remaining memory you can, in order to keep your process alive for as long
            // as possible.
            // You can reload your UI as needed when the user resumes your app.
            TRIM_MEMORY_MODERATE -> AppLogger.d(TAG, "onTrimMemory TRIM_MEMORY_MODERATE,内存非常低了")

            // Release as much memory as you can, including non-critical data.
            // Your app might be terminated if the system doesn't release enough memory.
            // You can reload your UI data and restore your UI state for when the user returns to your app.
            TRIM_MEMORY_COMPLETE -> AppLogger.d(TAG, "onTrimMemory TRIM_MEMORY_COMPLETE,内存严重不足")
            else -> AppLogger.d(TAG, "onTrimMemory level = $level")
        }
    }

    /**
     * Compares instances, so a second instance of an already tracked class still gets its own
     * entry. currentActivity moves to the activity on every resume.
     */
    private fun checkToAddActivityList(activity: Activity, isResume : Boolean = false) : Boolean
    {
        // Returns false if this instance is already in the list, and true after appending a new
        // weak reference at the end. Collected entries are skipped, not removed.
        for (ref in activityList) {
            val act = ref.get()
            if (null != act) {
                AppLogger.d(TAG, "checkToAddActivityList[${activity.javaClass.canonicalName} : ${act.javaClass.canonicalName}], ${TraceUtil.of(2)}")
                if (activity == act) {
                    if (isResume)
                        currentActivity = activity.javaClass.canonicalName
                    return false
                }
            }
        }
        AppLogger.e(TAG, "checkToAddActivityList[${activity.javaClass.canonicalName}] not exists, ${TraceUtil.of(2)}")
        activityList.add(WeakReference(activity))
        if (isResume)
            currentActivity = activity.javaClass.canonicalName
        return true
    }

    /**
     * Finishes and removes every tracked live activity whose canonical name is not among
     * holdCanonicalActs. Matching is by class name, so holding a name keeps every instance of that
     * class.
     */
    private fun finishActivityWithOut(vararg holdCanonicalActs: String?) {
        AppLogger.d(TAG, "finishActivityWithOut[${holdCanonicalActs}], ${TraceUtil.of(2)}")
        synchronized(activityList) {
            val iterator = activityList.iterator()
            val build = AccountApiUtils
            while (iterator.hasNext()) {
                val ref = iterator.next()
                val act = ref.get()?.let {
                    val isNotHoldAct = !holdCanonicalActs.contains(it.javaClass.canonicalName)
                    AppLogger.d(TAG, "activity[${build}] itName: ${it.javaClass.canonicalName}, isNotHoldAct: $isNotHoldAct)")
                    it.takeIf { isNotHoldAct }
                }
                // Removal goes through the iterator, so the list can shrink during the pass
                // without a ConcurrentModificationException.
                if (null != act) {
                    AppLogger.d(TAG, "activity[${act}] finish: size(${activityList.size}).")
                    act.finish()
                    ref.clear()
                    iterator.remove()
                }
            }
        }
    }

    /**
     * Compares this package name with the foreground process name reported by AppUtils.
     */
    private fun isAppForeground() : Boolean {
        return packageName == AppUtils.foregroundProcessName(context())
    }

    override fun reloadLogin(context: Context, vararg holdCanonicalActs: String) {
        AppLogger.w(TAG, "reloadLogin onInterrupt(${activityList.size}), ${isAppForeground()}, ${currentActivity}. ${TraceUtil.of(6)}")
        // In the background, currentActivity is cleared and only the passed names survive. In the
        // foreground the current activity is also kept, and is instead recorded below to finish on
        // its next pause.
        if (!isAppForeground()) {
            currentActivity = null
            finishActivityWithOut(*holdCanonicalActs)
        } else finishActivityWithOut(currentActivity, *holdCanonicalActs)

        // If the login screen is already current, nothing is opened again and nothing is recorded.
        if (currentActivity == LoginActivity::class.java.canonicalName)
            return
        currentActivity?.let {
            AppLogger.w(TAG, "actRecordToFinishWhenPause($currentActivity), ${actRecordToFinishWhenPause.size}")
            actRecordToFinishWhenPause.add(it)
        }

        // Routes to login. If the router interrupts, the app restarts at StartActivity from the
        // application context.
        AccountApiUtils.navigate2Login(callback = object : SimpeNavigationCallback(){
            override fun onInterrupt(postcard: Postcard?) {
                AppLogger.w(TAG, "reloadLogin onInterrupt(${activityList.size}).")

                context().let { it.startActivity(Intent(it, StartActivity::class.java)) }
            }

            override fun onArrival(postcard: Postcard?) {
                AppLogger.w(TAG, "reloadLogin onArrival(${activityList.size}).")
            }
        })
    }

    override fun reloadHome(context: Context, vararg holdCanonicalActs: String) {
        AppLogger.w(TAG, "reloadHome(${activityList.size}), ${isAppForeground()}, ${currentActivity}. ${TraceUtil.of(6)}")
        if (!isAppForeground()) {
            currentActivity = null
            finishActivityWithOut(*holdCanonicalActs)
        } else finishActivityWithOut(currentActivity, *holdCanonicalActs)

        reloadHomeWith(context)
    }

    private fun reloadHomeWith(context: Context) {
        // Captured once, so both callbacks see the value from when navigation began, even if
        // currentActivity changes before they run.
        val currentIsLoginAct = currentActivity == LoginActivity::class.java.canonicalName
        if (!currentIsLoginAct) {
            AppLogger.w(TAG, "actRecordToFinishWhenPause($currentActivity), ${actRecordToFinishWhenPause.size}")
            currentActivity?.let { actRecordToFinishWhenPause.add(it) }
        }

        // If home navigation is interrupted and the user was not on the login screen, login is
        // opened instead.
        AccountApiUtils.navigate2Home(context, object : SimpeNavigationCallback(){
            override fun onInterrupt(postcard: Postcard?) {
                AppLogger.w(TAG, "reloadHome($currentIsLoginAct) onInterrupt(${activityList.size}, ${postcard?.tag},currentActivity is -- ${currentActivity})")
                if (!currentIsLoginAct) {
                    AccountApiUtils.navigate2Login()
                }
            }

            override fun onArrival(postcard: Postcard?) {
                AppLogger.w(TAG, "reloadHome($currentIsLoginAct) onArrival(${activityList.size}).")
            }
        })
    }

    override fun reloadHomeForMessage(context: Context, modeCode: String?) {
        AppLogger.w(TAG, "reloadHomeForMessage() modeCode: ($modeCode).activityList= ${activityList.toString()}, ${TraceUtil.of()}")

        // Looks for a live HomeActivity in the list. If one exists, its page is switched to
        // modeCode instead of starting a new home.
        synchronized(activityList) {
            var isLaunchHome = false
            var act : Activity? = null
            run {
                activityList.forEach {
                    it.get()?.let { candidate ->
                        if (candidate is HomeActivity) {
                            isLaunchHome = true
                            act = candidate
                        }
                    }
                    // return@run leaves the enclosing run as soon as the first HomeActivity is
                    // found, so a later instance cannot overwrite act.
                    if(isLaunchHome) return@run
                }
            }

            AppLogger.w(TAG, "reloadHomeForMessage(isLaunchHome: $isLaunchHome) modeCode: ($modeCode). $act")
            // act is non-null here because isLaunchHome is set only together with it.
            if (isLaunchHome)
                (act as HomeActivity). selectPageForModelCode(modeCode)
            else
                AccountRepository.navigate2Home(context, object : SimpeNavigationCallback() {})
        }
    }

    /**
     * Finishes every tracked activity together with its task and empties the list. With
     * killProcess true, the process is then ended as well.
     */
    fun finishAndExit(killProcess : Boolean)
    {
        synchronized(activityList) {
            val iterator = activityList.iterator()
            while (iterator.hasNext()) {
                val ref = iterator.next()

                val act = ref.get()
                AppLogger.d(TAG, "activity[${act}] finished.")

                // Collected references are removed here too, unlike in the other loops.
                act?.finishAndRemoveTask()
                ref.clear()
                iterator.remove()
            }

            if (killProcess) {
                Process.killProcess(Process.myPid());// 退出程序
                exitProcess(0)
            }
        }
    }

    /**
     * Registered once from onCreate. The callbacks keep activityList, currentActivity and
     * actRecordToFinishWhenPause in step with the activity lifecycle.
     */
    private fun registerActivityLifecycleListener(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                AppLogger.d(TAG, "${activity.javaClass.simpleName} registerActivityLifecycleListener onActivityCreated, add to activity list.")
                AppLogger.d(TAG, "ExecutionOrder--${activity.javaClass.simpleName} Created Time Is, ${TimeUtil.getRecordDateStr()}")
                //记录当前 task 栈中有哪些activity
                AppLogger.d(TAG, "task trace is --${TraceUtil.of()},lastActivity is ${activity.callingActivity}")
                // Listed activities, matched by simple name, skip handleSpecialScenes entirely:
                // they become current and are put at the head of the list.
                if (actRelaunchCheck.contains(activity.javaClass.simpleName)){
                    currentActivity = activity.javaClass.canonicalName
                    activityList.add(0, WeakReference(activity))
                    return
                }
                // The value is read only for logging.
                val uiConfig = MmkvUtils.getBoolean("isLanucher",false)
                AppLogger.d(TAG,"current activity name is${activity.javaClass.simpleName}.had lanuched:$uiConfig")
                // handleSpecialScenes returns true when a user is logged in or its check threw,
                // and only then is the new activity tracked here. It returns false only after
                // finishing the new activity itself.
                if (handleSpecialScenes(activity)){
                    currentActivity = activity.javaClass.canonicalName
                    activityList.add(0, WeakReference(activity))
                    activity.javaClass.canonicalName?.let {
                        // A recorded HomeActivity loses its record on creation, so it is not
                        // finished on its first pause. Other recorded classes keep theirs and are
                        // finished when they pause.
                        if (actRecordToFinishWhenPause.contains(it)){
                            AppLogger.w(TAG, "onActivityCreated activity contains destory: $it. actRecordToFinishWhenPause:$uiConfig")
                            if (activity is HomeActivity )
                                actRecordToFinishWhenPause.remove(it) // 只给启动 HomeActivity 的情况下销毁
                        }
                    }
                    // A new HomeActivity with no UI config loaded triggers parsing it again.
                    if(activity is HomeActivity && KotlinServiceUtils.getUiConfig() == null ){
                        AppLogger.d(TAG,"uiConfig is null,reload uiConfig for SessionFragment:$uiConfig")
                        AppInitService.parseUiConfig()
                    }
                }



            }

            // Activities in actNoSSOCheck skip both the SSO check and tracking at start; they are
            // tracked later, on resume.
            override fun onActivityStarted(activity: Activity?) {
                printActivityList("onActivityStarted")
                // sso-check for activities not in actNoSSOCheck
                if(actNoSSOCheck.contains(activity?.javaClass?.simpleName)) return
                AppLogger.d("IcenterApp", "sso-check for ${activity?.javaClass?.simpleName}")
                // The SSO check runs before the activity is tracked.
                AccountApiUtils.getServer().check(activity!!)
                checkToAddActivityList(activity, false)
            }

            override fun onActivityResumed(activity: Activity?) {
                AppLogger.d("IcenterApp", "${activity?.javaClass?.simpleName} onActivityResumed")
                // Marks the activity current, tracking it if it was not tracked yet.
                checkToAddActivityList(activity!!, true)
            }

            // Finishes recorded activities. One record is removed per pause, since a name can be
            // recorded more than once.
            override fun onActivityPaused(activity: Activity?) {
                AppLogger.d("IcenterApp", "${activity?.javaClass?.canonicalName} onActivityPaused(${activity!!.javaClass.canonicalName})" + " = ${activityList.size}")
                activity.javaClass?.canonicalName?.let {
                    val contains = actRecordToFinishWhenPause.contains(it)
                    AppLogger.d("IcenterApp", "$it actRecordToFinishWhenPause contains: $contains")

                    if (contains) {
                        AppLogger.d("IcenterApp", "$it 记录为要finish的， 则在pause时进行finish ")
                        actRecordToFinishWhenPause.remove(it)
                        // Skips finish for an activity that is already destroyed.
                        if (!activity.isDestroyed)
                            activity.finish()
                    }
                }
                // Runs after a possible finish, so a finishing activity still gets tracked here if
                // it was not yet. isResume false leaves currentActivity unchanged.
                checkToAddActivityList(activity, false)
            }

            override fun onActivityStopped(activity: Activity?) {}

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}

            // Matches by simple class name, so destroying one instance removes every tracked
            // instance of that class. For example, two ChatActivity entries are both dropped.
            override fun onActivityDestroyed(activity: Activity) {
                val iterator = activityList.iterator()
                while (iterator.hasNext()) {
                    val ref = iterator.next()
                    val act = ref.get()
                    if (null != act && act.javaClass.simpleName == activity.javaClass.simpleName) {
                        ref.clear()
                        iterator.remove()
                        AppLogger.d(TAG, "${activity.javaClass.simpleName} onActivityDestroyed, add remove from activity list.")
                        AppLogger.d(TAG, "ExecutionOrder--${activity.javaClass.simpleName} CreatedTimeIs, ${TimeUtil.getRecordDateStr()}")
                    }
                }
                printActivityList("onActivityDestroyed")
            }
        })
    }

    /**
     * Logs each tracked reference, including collected ones, which print as null.
     */
    private fun printActivityList(flag : String) {
        val desc = StringBuffer()
        desc.append("the task has activities are :--->\n")
        activityList.forEach { ref -> desc.append("${ref.get()} --") }
        AppLogger.i(TAG, "when activity $flag ,then show the task activity message:${desc.toString()}")
    }

    //登录到首页或者刚登录时具体特殊场景处理
    private fun handleSpecialScenes(newAct: Activity): Boolean {
        // Runs only for activities outside actRelaunchCheck. It decides whether a newly created
        // activity may stay when no user is logged in.
        try {
            val currUserNo = AccountApiUtils.getCurrUserNo()
            AppLogger.i(TAG, "The Account Information Obtained Is$currUserNo")
            // A null or empty user number means no one is logged in. A logged-in user falls
            // through to return true.
            if (currUserNo.isNullOrEmpty()){
                // handle onActivityCreated on not login yet, such as LoginActivity, StartActivity...
                val lastIsLoginAct = LoginActivity::class.java.canonicalName == currentActivity
                AppLogger.w(TAG, "---【no Account】---lastActName: $currentActivity => ${newAct.javaClass.canonicalName}" +
                        ", lastIsLoginAct: $lastIsLoginAct =${newAct.callingActivity}")

                // Right after the login screen, a new activity created without an account is
                // finished at once and not tracked.
                if (lastIsLoginAct) {
                    newAct.finish()
                    return false
                }

                // Loads the app configuration before the restart through StartActivity.
                AppConfigApiUtils.getAppConfig() // 获取各个产品的配置项

                // The new activity becomes the only kept one. Example: with A and B tracked and C
                // created while logged out, A and B finish, the list is just C, C is recorded,
                // StartActivity starts from C, and C finishes.
                currentActivity = newAct.javaClass.canonicalName
                activityList.add(0, WeakReference(newAct))
                finishActivityWithOut(currentActivity)

                currentActivity?.let {
                    AppLogger.w(TAG, "actRecordToFinishWhenPause($currentActivity), ${actRecordToFinishWhenPause.size}")
                    actRecordToFinishWhenPause.add(it)
                }

                val intent = Intent(newAct, StartActivity::class.java)
                newAct.startActivity(intent)
                newAct.finish()
                return false
            }
        }catch (e : Exception){
            AppLogger.i(TAG, "the Exception Information Is"+e.message)
        }
        // Also reached when anything above threw, so the new activity is then tracked as if a user
        // were logged in.
        return true
    }

    /**
     * Sets up usage tracking after login. The TrackAgent setup runs only for the icenter flavor
     * and needs a non-null current user number, since !! throws otherwise.
     */
    private fun trackInit() {
        when (BuildConfig.FLAVOR) {
            ICENTER_APPFLAVOR -> {
                TrackAgent.init(
                    BaseApp.getInstance(),
                    "<TRACK_APP_ID>",
                    ICENTER_TRACK_URL,
                    AccountApiUtils.getCurrUserNo()!!,
                    "<TRACK_PROJECT_ID>",
                    "example-km-icenter-android",
                    "ICENTER_example-km-icenter-android"
                )
            }
        }

        // This is false only for the ctyun flavor; icenter and subcontractor both pass true.
        var switchVersion=BuildConfig.FLAVOR != CTYUN_APPFLAVOR //  true: 正常用户信息上报，false:获取数数的 deviceId
        TrackAgentManager.getInstance()?.initTrack(switchVersion)
    }

    /**
     * trackInit compares the flavor names with BuildConfig.FLAVOR. The activity lists compare
     * either simple or canonical class names, so their entries must use the matching form.
     */
    companion object{

        private const val TAG = "ICenterAppDelegate"

        const val ICENTER_APPFLAVOR = "icenter"
        const val CTYUN_APPFLAVOR = "ctyun"
        const val SUBCONTRACTOR_APPFLAVOR = "subcontractor"

        const val ICENTER_TRACK_URL = "https://track.example/itpdcs/"
        const val CTYUN_TRACK_URL = "https://cloud-track.example/itpdcs/"
        const val SUBCONTRACTOR_TRACK_URL = "https://track.example/itpdcs/"

        /**
         * These are plain names rather than class references, matched against simpleName.
         */
        const val BridgeActivityName="BridgeActivity"

    //人脸识别页面
        const val FaceLoginActivityName="CaptureActivity"

        //这些activity在onActivityStarted时不执行sso检查
        private val actNoSSOCheck = arrayListOf(
            StartActivity::class.java.simpleName,LoginActivity::class.java.simpleName,BridgeActivityName,
            "PolytechnicActivity",FaceLoginActivityName,DeviceUpdateWebActivity::class.java.simpleName)

        //与登陆状态绑定的activity
        private val actNoAccountStatusCheck = arrayListOf(StartActivity::class.java.canonicalName)
        //这些activity创建时直接加入列表，不做特殊场景处理
        private val actRelaunchCheck = arrayListOf(
            StartActivity::class.java.simpleName,LoginActivity::class.java.simpleName,BridgeActivityName,
            FaceLoginActivityName,"ChatActivity","PubAccMsgActivity",
            "UcspConferenceActivity", "WorkNotifyListActivity",DeviceUpdateWebActivity::class.java.simpleName)
    }
}
