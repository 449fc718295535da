/*
 * Application-wide components. It creates one DirectorImpl on first use, registers
 * FavoriteComponentsProvider during construction, and answers instance lookups through that
 * director. Schedulers are RxJava's IO pool and the Android main thread. errHandler is resolved
 * through the director on every access, and session data is read from the account utilities.
 */
package com.example.ztefavorite.contract

import android.app.Application
import android.text.TextUtils

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp

import com.example.ztefavorite.data.FavoriteComponentsProvider

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 带内置基础实现，APP级组件依赖
 */
class FavoriteComponentsImpl(val app: Application) : AppComponents {

    companion object {
        const val TAG = "FavoriteComponentsImpl"
    }

    /**
     * This must stay declared above the init block. Initialisers run in source order, so a later
     * null initialiser would discard the director created during init.
     */
    private var cachedDirector: Director? = null

    init {
        initComponentsDependency()
    }

    private fun initComponentsDependency() {
        director.registerProvider(FavoriteComponentsProvider())
    }

    val providers: List<AppProvider>
        get() = director.providers

    @Suppress("UNCHECKED_CAST")
    fun <T> getProvider(clazz: Class<T>): T? {
        var provider: T? = null
        for (p in director.providers) {
            // Matching is by exact class, so subclasses never match. If several providers match,
            // the last one wins because the loop keeps going.
            if (p.javaClass == clazz) {
                provider = p as T
            }
        }
        return provider
    }

    /**
     * The !! throws if no provider supplies ErrHandler.
     */
    override val errHandler: ErrHandler get() = director.getInstanceOf(ErrHandler::class.java)!!

    override val bgScheduler: Scheduler get() = Schedulers.io()

    override val director: Director
        get() {
            // Created on first access, which happens during init, and reused afterwards. Passing
            // this lets the director hand these components to providers.
            if (cachedDirector == null) {
                cachedDirector = DirectorImpl(app, this)
            }
            return cachedDirector!!
        }


    override fun <T> getInstanceOf(interfaceClass: Class<T>): T? {
        return director.getInstanceOf(interfaceClass)
    }

    override val uiScheduler: Scheduler get() = AndroidSchedulers.mainThread()

    /**
     * Every access builds a new object that reads AccountApiUtils afresh. A null user number
     * becomes "", which makes isLoggedIn false.
     */
    override val sessionStore: AppSessionRepository get() = object : AppSessionRepository {
        override fun isLoggedIn(): Boolean {
            return !TextUtils.isEmpty(this.currentUserEmployeeId)
        }

        override val currentUserEmployeeId: String
            get() = AccountApiUtils.getCurrUserNo() ?: ""
        override val token: String
            get() = AccountApiUtils.getSSOToken(BaseApp.instance) ?: ""
    }

}
