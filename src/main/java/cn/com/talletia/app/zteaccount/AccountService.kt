/*
 * Implements the routed account interface: it opens the personal-info screen, fetches the home
 * advertisement list into local storage, queries account details over HTTP with RxJava, and sets
 * up the Realm database for account data. The advertisement fetch is the only call this class
 * subscribes to itself; its subscription sits in a shared CompositeDisposable that onDestroy
 * clears. The query methods return cold Single or Maybe streams without schedulers, so the caller
 * picks threads and triggers the request by subscribing. init registers the Realm configuration
 * and has to run before code that reads this module's Realm models.
 */
package cn.com.talletia.app.zteaccount

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog
import cn.com.talletia.app.zteaccount.api.AccountApi
import cn.com.talletia.app.zteaccount.api.AccountDisplayApi
import cn.com.talletia.app.zteaccount.db.AccountsRealmModule
import cn.com.talletia.app.zteaccount.request.HomeAdverRequest
import cn.com.talletia.app.zteaccount.ui.PersonalInfoActivity
import cn.com.talletia.app.zteaccount.utils.HomeAdvertiseListStorage
import cn.com.talletia.app.ztesso.SSOApiUtils
import cn.com.talletia.app.ztesso.SSOInterface
import cn.com.talletia.framework.data.exception.LogicError
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.framework.data.extension.defaultMigration
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.router.account.AccountDisplayDetails
import cn.com.talletia.router.account.AccountInterface
import cn.com.talletia.router.account.data.AccountDetails
import cn.com.talletia.router.account.data.HomeAdvertiseInfo

import com.alibaba.android.arouter.facade.annotation.Route
import com.vicpin.krealmextensions.RealmConfigStore

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.realm.RealmConfiguration

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * <pre>
 *     desc   : 服务实现类
 * </pre>
 */
@Route(path = "/cn_com_talletia_app_account/accountService")
class AccountService : AccountInterface {
    /**
     * Holds only the advertisement-fetch subscription, so onDestroy can cancel a pending request
     * before it writes to storage.
     */
    private val disposable = CompositeDisposable()

    companion object {
        // Shared by every log call in this class, always with TAG.
        val logger: ZLog = MFLog.createMFLogModule("/cn_com_talletia_app_account")
        private const val TAG = "AccountService"
    }

    /** 单点登录接口存取。*/
    private val ssoService: SSOInterface by lazy { SSOApiUtils.getServer() }

    /** 账号展示信息接口存取。*/
    private val accountDisplayApi by lazy(LazyThreadSafetyMode.NONE) {
        // Built once on first use of accountDisplayApi; NONE means no locking, so that first use
        // should come from one thread at a time.
        val gsonConverterFactory = GsonConverterFactory.create()
        val rxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()
        val okHttpClient = DefaultOkHttpClient.httpClient.value
        RetrofitCache.getRetrofit(BASE_URL) {
            Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJava2CallAdapterFactory)
                    .client(okHttpClient)
                    .build()
        }
                .create(AccountDisplayApi::class.java)
    }

    /** 显示个人信息详情页面。*/
    override fun showPersonalInfo(context: Activity, accountId: String?, resultCode: Int) {
        // resultCode is passed as the request code, so the caller's onActivityResult sees it as
        // requestCode.
        val intent = Intent(context, PersonalInfoActivity::class.java)
        // A null or empty id adds no "accountId" extra at all.
        if (!accountId.isNullOrEmpty()) {
            intent.putExtra("accountId", accountId)
        }
        context.startActivityForResult(intent, resultCode)
    }

    /** 显示个人信息详情页面。*/
    override fun showPersonalInfo(context: Context, accountId: String?) {
        val intent = Intent(context, PersonalInfoActivity::class.java)
        // Needed because a plain Context, unlike an Activity, cannot start an activity without a
        // new task; no result comes back this way.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (!accountId.isNullOrEmpty()) {
            intent.putExtra("accountId", accountId)
        }
        context.startActivity(intent)
    }

    /** 重新拉取首页广告列表信息，并保存进缓存。*/
    override fun getHomeAdvertiseList(context: Context, versionId: String) {
        // An empty versionId makes no request and leaves the stored list unchanged.
        if (!TextUtils.isEmpty(versionId)) {
            val gsonConverterFactory = GsonConverterFactory.create()
            val rxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()
            val okHttpClient = DefaultOkHttpClient.httpClient.value
            // Added to the disposable so onDestroy can cancel it; the request runs on the io
            // scheduler and the save runs on the main thread, while a failure is only logged and
            // storage stays untouched.
            disposable.add(
                    RetrofitCache.getRetrofit("$BASE_URL2/") {
                        Retrofit.Builder()
                                .baseUrl("$BASE_URL2/")
                                .addConverterFactory(gsonConverterFactory)
                                .addCallAdapterFactory(rxJava2CallAdapterFactory)
                                .client(okHttpClient)
                                .build()
                    }
                            .create(AccountApi::class.java)
                            .run {
                                getHomeAdvertiseList(HomeAdverRequest(versionId))
                            }
                            .compose(SingleTransformer { upstream ->
                                upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            })
                            .subscribe({ response ->
                                HomeAdvertiseListStorage.saveAdvertiseList(context, versionId, response)
                            }, { error ->
                                logger.e(TAG, "获取首页广告列表失败，${error.message}")
                            }))
        }
    }

    /** 获取缓存的广告列表信息。*/
    override fun getCacheAdvertiseList(): List<HomeAdvertiseInfo>? {
        // Reads the storage's value directly and never triggers a network call.
        return HomeAdvertiseListStorage.cacheAdvertiseList
    }

    /** 获取当前登录用户账户信息。*/
    override fun getCurrentAccount(): AccountDetails? {
        val currUserFlag = AccountApiUtils.getCurrUserNo()
        if (!currUserFlag.isNullOrEmpty()) {
            TODO("Not yet implemented")
        }
        // Reached when the current user number is null or empty.
        return null
    }

    /**
     * Only a null accountId falls back to the current user, so an empty string still fails: for
     * example accountId = "" gives nAccountId = "" and a LogicError without any request.
     */
    override fun getAccountDisplayDetails(accountId: String?): Maybe<AccountDisplayDetails> {
        val nAccountId = accountId ?: AccountApiUtils.getCurrUserNo()
        if (nAccountId.isNullOrEmpty()) {
            logger.d(TAG, "查询用户信息失败，缺少AccountId参数。")
            return Maybe.error(LogicError("AccountId is required."))
        }
        // Success with a body emits it, success with a null body completes empty, and any failure
        // becomes a ServiceApiFailureError carrying svcCode and message.
        return accountDisplayApi.getAccountDetails(nAccountId).flatMapMaybe {
            if (it.isSuccess) {
                logger.d(TAG, "数据请求成功，" + it.bo)
                return@flatMapMaybe if (it.bo != null) Maybe.just(it.bo!!) else Maybe.empty()
            } else {
                logger.e(TAG, "数据请求失败，(${it.svcCode}, ${it.message})")
                return@flatMapMaybe Maybe.error<AccountDisplayDetails>(ServiceApiFailureError.create(it.svcCode, it.message))
            }
        }
    }

    /**
     * Checks only for a null current user number; that number goes out as the requester and a null
     * accountId is sent as "".
     */
    override fun getAccountDetails(accountId: String?, forceUpdate: Boolean): Single<AccountDetails> {
        val currUserNo = AccountApiUtils.getCurrUserNo()
        return if (currUserNo != null) {
            val gsonConverterFactory = GsonConverterFactory.create()
            val rxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()
            val okHttpClient = DefaultOkHttpClient.httpClient.value
            RetrofitCache.getRetrofit("$BASE_URL2/") {
                Retrofit.Builder()
                        .baseUrl("$BASE_URL2/")
                        .addConverterFactory(gsonConverterFactory)
                        .addCallAdapterFactory(rxJava2CallAdapterFactory)
                        .client(okHttpClient)
                        .build()
            }
                    .create(AccountApi::class.java)
                    .queryUserById(currUserNo, accountId ?: "", forceUpdate).flatMap {
                        // Unlike getAccountDisplayDetails, a success with a null body is also
                        // turned into a ServiceApiFailureError, because a Single must emit a
                        // value.
                        if (it.isSuccess && it.bo != null) {
                            Single.just(it.bo!!)
                        } else {
                            Single.error<AccountDetails>(ServiceApiFailureError.create(it.svcCode, it.message))
                        }
                    }
        } else {
            // Fails at once without any network call.
            Single.error(LogicError("getAccountDetails missing  current userId"))
        }
    }

    /**
     * The ids list is sent as given, together with the current user number.
     */
    override fun getAccountDetails(ids: MutableList<String>): Single<List<AccountDetails>> {
        val currUserNo = AccountApiUtils.getCurrUserNo()
        return if (currUserNo != null) {
            val gsonConverterFactory = GsonConverterFactory.create()
            val rxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()
            val okHttpClient = DefaultOkHttpClient.httpClient.value
            RetrofitCache.getRetrofit("$BASE_URL2/") {
                Retrofit.Builder()
                        .baseUrl("$BASE_URL2/")
                        .addConverterFactory(gsonConverterFactory)
                        .addCallAdapterFactory(rxJava2CallAdapterFactory)
                        .client(okHttpClient)
                        .build()
            }
                    .create(AccountApi::class.java)
                    .queryUserCardList(currUserNo, ids).flatMap {
                        // Same rule as the single lookup: both the success flag and a non-null
                        // body are needed.
                        if (it.isSuccess && it.bo != null) {
                            Single.just(it.bo!!)
                        } else {
                            Single.error<List<AccountDetails>>(ServiceApiFailureError.create(it.svcCode, it.message))
                        }
                    }
        } else {
            Single.error(LogicError("getAccountDetails missing  current userId"))
        }
    }

    override fun init(context: Context?) {
        logger.d(TAG, "AccountService init")
        // 初始化数据库配置信息。
        val migration = defaultMigration
        // Describes the local account_details.realm file that holds AccountsRealmModule's models.
        val realmConfig = RealmConfiguration.Builder().run {
            name("account_details.realm")
            // Created by reflection from the class name, which requires a public no-argument
            // constructor.
            val dataModule = Class.forName(AccountsRealmModule::class.java.name).newInstance() as AccountsRealmModule
            modules(dataModule)
            migration(migration)
            // Has to be raised whenever the models in AccountsRealmModule change.
            schemaVersion(1)
            // Where Realm would otherwise throw a migration-needed error, it deletes and recreates
            // the file instead, dropping stored account data.
            deleteRealmIfMigrationNeeded()
            build()
        }
        // Later Realm calls made through RealmConfigStore for this module use this configuration,
        // so init must run before them.
        RealmConfigStore.initModule(cn.com.talletia.app.zteaccount.db.AccountsRealmModule::class.java, realmConfig)
    }

    override fun onDestroy() {
        logger.d(TAG, "AccountService destroy")
        // clear cancels pending work but keeps the container usable, so later getHomeAdvertiseList
        // calls can still add to it.
        disposable.clear()
    }
}
