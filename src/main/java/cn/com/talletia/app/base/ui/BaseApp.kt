package cn.com.talletia.app.base.ui

import android.app.Application
import android.content.Context
import android.content.res.Configuration

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.ui.delegate.AppModule
import cn.com.talletia.app.base.ui.delegate.ApplicationDelegate
import cn.com.talletia.approval.ui.ApprovalAppLifecycle
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.message.MessageAppLifecycle
import cn.com.talletia.router.projects.data.ProjectInfo

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.softda.ICenterAppDelegate

/**
 * The application: sets up the router and the logs, then hands every lifecycle event to its
 * delegates ([delegates]); the first delegate also runs the app modules ([appModules]).
 */
open class BaseApp : Application() {

    companion object {
        private const val TAG = "BaseApp"

        /**
         * The route tables kapt writes (module "app") and the ones arouter-api ships: ARouter finds
         * them by scanning the dex files, which finds nothing off a device, so they are registered
         * by name before ARouter.init, as ARouter's Gradle register plugin does.
         */
        private val ROUTE_TABLES = listOf(
            "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$app",
            "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$app",
            "com.alibaba.android.arouter.routes.ARouter\$\$Interceptors\$\$app"
        )

        lateinit var instance: BaseApp
            private set

        @JvmName("instanceOf")
        fun getInstance(): BaseApp = instance

        /** The application, or null before it is attached. */
        fun instanceOrNull(): BaseApp? = if (::instance.isInitialized) instance else null
    }

    /**
     * The application's delegates: each gets every lifecycle event, in this order. Register a
     * delegate by adding it here.
     */
    val delegates: List<ApplicationDelegate> = listOf(
        ICenterAppDelegate()
    )

    /**
     * Each part's lifecycle module, run by the first delegate. Register a module by adding it here.
     */
    private fun appModules(): List<AppModule> = listOf(ApprovalAppLifecycle(), MessageAppLifecycle())

    private var mProjectSize = 0

    /** How many projects the signed-in user has. */
    val projectSize: Int
        get() = mProjectSize

    fun setProjectSize(size: Int) {
        mProjectSize = size
    }

    private var mProject: ProjectInfo? = null

    /** The user's first project. */
    val project: ProjectInfo?
        get() = mProject

    fun setProject(project: ProjectInfo?) {
        mProject = project
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        instance = this
        delegates.first().appModules.addAll(appModules())
        delegates.forEach { it.attachBaseContext(this) }
    }

    override fun onCreate() {
        super.onCreate()
        initLog()
        initRouter()
        delegates.forEach { it.onCreate(this) }
    }

    /** The log SDK: crash logs, the device's description and the log files. */
    private fun initLog() {
        try {
            MFLog.initMFLogSDK(this)
        } catch (e: LinkageError) {
            // The log files' native appender is missing (off a device): the logs stay in logcat.
            ZLogger.w(TAG, "log files unavailable: $e")
        }
    }

    private fun initRouter() {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        // A table is missing when no class of its kind is in the build.
        ROUTE_TABLES.filter { isPresent(it) }.forEach { register.invoke(null, it) }
        ARouter.init(this)
    }

    private fun isPresent(className: String): Boolean = try {
        Class.forName(className)
        true
    } catch (e: ClassNotFoundException) {
        false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        delegates.forEach { it.onConfigurationChanged(this, newConfig) }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        delegates.forEach { it.onLowMemory(this) }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        delegates.forEach { it.onTrimMemory(this, level) }
    }

    override fun onTerminate() {
        delegates.forEach { it.onTerminate(this) }
        super.onTerminate()
    }
}
