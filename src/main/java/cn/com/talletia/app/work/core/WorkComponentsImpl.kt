/*
 * Builds the work module's component container: construction creates a DirectorImpl through the
 * lazy director getter and registers the core and zapp providers, and later lookups (errHandler,
 * logger, getInstanceOf, getProvider) go through that director. Schedulers come straight from
 * RxJava, and sessionStore reads the current user and token from AccountApiUtils on each call.
 */
package cn.com.talletia.app.work.core

import android.app.Application
import android.text.TextUtils

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.work.core.basecomponents.ErrHandler
import cn.com.talletia.app.work.core.basecomponents.Logger
import cn.com.talletia.app.work.core.ioc.AppComponents
import cn.com.talletia.app.work.core.ioc.AppProvider
import cn.com.talletia.app.work.core.ioc.Director
import cn.com.talletia.app.work.core.ioc.impl.DirectorImpl
import cn.com.talletia.app.work.core.providers.base.CoreComponentsProvider
import cn.com.talletia.app.work.core.providers.zapp.ZappComponentsProvider
import cn.com.talletia.app.work.domain.repository.AppSessionRepository
import cn.com.talletia.app.work.util.WorkLogger

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 应用级别的组件库实现
 *
 */
class WorkComponentsImpl(val app: Application) : AppComponents {

    /**
     * Declared above init so its null initializer runs first; placed below the init block, it
     * would erase the director that block created.
     */
    private var directorInstance: Director? = null

    /**
     * Registration goes through director, which creates DirectorImpl here with this object
     * still under construction.
     */
    init {
        initComponentsDependency()
    }
    companion object {
        const val  TAG  = "WorkCompImpl"
    }

    private fun initComponentsDependency() {
        director.registerProvider(CoreComponentsProvider())
        director.registerProvider(ZappComponentsProvider())
    }

    //region internal api

    fun getProviders(): List<AppProvider> {
        return director.providers
    }

    /**
     * Compares exact runtime classes, so a subclass or interface type never matches; returns the
     * last match, or null when none is registered.
     */
    fun <T> getProvider(clazz: Class<T>): T? {
        var p: T? = null
        getProviders().forEach { provider ->
            if (provider.javaClass == clazz) {
                p = provider as T
            }
        }
        return p
    }

    //endregion

    //region Director

    override val director: Director get() {
        // Created on first read and then reused, so every caller shares one director and its
        // provider list.
        if (this.directorInstance == null) {
            this.directorInstance = DirectorImpl(this.app, this)
        }
        return this.directorInstance!!
    }

    override fun <T> getInstanceOf(interfaceClass: Class<T>): T? {
        return director.getInstanceOf(interfaceClass)
    }

    override val errHandler: ErrHandler get() {
        // Throws NullPointerException through !! when no provider supplies an ErrHandler; the
        // logger getter below behaves the same way.
        return getInstanceOf(ErrHandler::class.java)!!
    }

    override val logger: Logger get() {
        return getInstanceOf(Logger::class.java)!!
    }

    //endregion

    //region RxJava

    override val bgScheduler: Scheduler get() {
        return Schedulers.io()
    }

    override val uiScheduler: Scheduler get() {
        return AndroidSchedulers.mainThread()
    }

    //endregion

    override val sessionStore: AppSessionRepository get() {
        // Each read returns a new anonymous object with no cached state.
        return object: AppSessionRepository {
            override fun getCurrentUserEmployeeId(): String {
                // A null user number becomes "", which isLoggedIn reads as logged out.
                var uid: String = AccountApiUtils.getCurrUserNo() ?: ""
                WorkLogger.d(TAG,"AppSessionRepository#getCurrentUserEmployeeId uid=${uid}")
                return uid
            }
            override fun isLoggedIn(): Boolean {
                return (!TextUtils.isEmpty(getCurrentUserEmployeeId()))
            }
            override fun getToken(): String {
                 return AccountApiUtils.getSSOToken(BaseApp.instance) ?:""
            }
        }
    }

}
