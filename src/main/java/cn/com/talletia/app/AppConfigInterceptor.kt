/*
 * An ARouter interceptor that loads the app config before a navigation to a home path may proceed.
 * The load runs on an io-thread subscription and writes each module's enabled flag, plus the whole
 * config, into the postcard's extras. The route then continues only if a current user number
 * exists; otherwise it is interrupted with a kick-out message. Other paths continue at once. The
 * dispose field holds the pending load, so a new home navigation cancels the one before it.
 */
package cn.com.talletia.app

import android.content.Context

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.repository.AppConfigRepository

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

@Interceptor(priority = 1)
class AppConfigInterceptor : IInterceptor {
    companion object {
        const val TAG = "AppConfigInterceptor"
    }

    var dispose: Disposable? = null
    override fun process(postcard: Postcard, callback: InterceptorCallback) {

        if (AccountApiUtils.isNavigateHomePath(postcard.path)) {
            AppConfigLogger.d("[Start] ${TAG} process:: " + postcard.path + ", " + AccountApiUtils.getCurrUserNo(false))
            // Disposing the earlier load fires its doOnDispose, which interrupts that earlier
            // navigation's callback.
            dispose?.dispose()
            dispose =
                AppConfigRepository.loadAppConfig().subscribeOn(Schedulers.io())
                    .doOnDispose { callback.onInterrupt(IOException("获取用户配置失败")) }
                    .subscribe({ uiConfig: AppConfig ->
                        AppConfigLogger.d("[Start] ${TAG} loadAppConfig：获取用户配置Success")
                        uiConfig.run {
                            details.forEach {
                                AppConfigLogger.d("${TAG} parseUiConfig：" + it.moduleCode + ", " + it.moduleName + ", " + it.configValue + ", " + it.moduleGoParams)
                                // Only a configValue of exactly 1 yields true, so 0 or 2 both
                                // store false under the module code.
                                postcard.withBoolean(it.moduleCode, it.configValue == 1)
                            }
                            postcard.withSerializable(AppConfigApiUtils.APP_CONFIG_OBJ, this)
                        }

                        // 当前用户为空时提示用户踢出
                        val currUserNo = AccountApiUtils.getCurrUserNo(false)
                        if (currUserNo.isNullOrEmpty()) {
                            // Interrupts even though the config was loaded and attached, so the
                            // navigation never reaches home.
                            callback.onInterrupt(IOException("cn.com.talletia.kick.out.notify"))
                            return@subscribe
                        }
                        callback.onContinue(postcard)
                    }, { t: Throwable? ->
                        callback.onInterrupt(IOException("获取用户配置失败"))
                    }).apply {
                        AppConfigLogger.d("loadAppConfig：获取用户配置loading")
                    }
            // Returning here keeps the fall-through onContinue from releasing the route before the
            // async load decides.
            return
        }
        callback.onContinue(postcard)
    }

    override fun init(context: Context) {
        AppConfigLogger.d("${TAG} process init")
    }
}
