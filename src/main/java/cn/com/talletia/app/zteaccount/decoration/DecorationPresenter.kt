/*
 * Serves the decoration screen by sending AccountApi requests and passing their outcomes to the
 * IDecorationView, which may be null by the time a result arrives. The AccountApi is built lazily
 * on the first request, from a Retrofit obtained through RetrofitCache. The list query is
 * subscribed here and kept in compositeDisposable, which destroy disposes. The two read-status
 * calls turn each response into a Completable that fails unless the response reports success, then
 * hand it to perform with an observer that reports to the view.
 */
package cn.com.talletia.app.zteaccount.decoration

import android.os.Build

import cn.com.talletia.account.getCurrUserNo
import cn.com.talletia.app.zteaccount.PersonInfoLogger
import cn.com.talletia.app.zteaccount.api.AccountApi
import cn.com.talletia.framework.base.mvp.BasePresenter
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

 class DecorationPresenter(view: IDecorationView) : BasePresenter<IDecorationView>(view), IDecorationPresenter {

    private val tag: String = "DecorationPresenter"
    /**
     * Holds only the list-query subscription; the read-status calls go through perform instead.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    // Retrofit instance is cached per base URL
    private val accountApi: AccountApi by lazy {
        val url = "http://127.0.0.1:18386/km-serviceplatform/"
        val converterFactory = GsonConverterFactory.create()
        val callAdapterFactory = RxJava2CallAdapterFactory.create()
        // The shared client is read inside the lazy block, so nothing is fetched until accountApi
        // is first used.
        val httpClient = DefaultOkHttpClient.httpClient.value
        RetrofitCache.getRetrofit(url) {
            Retrofit.Builder().apply {
                baseUrl(url)
                addConverterFactory(converterFactory)
                addCallAdapterFactory(callAdapterFactory)
                client(httpClient)
            }.build()
        }.create(AccountApi::class.java)
    }

    override fun start() {

    }

    override fun destroy() {
        super.destroy()
        // Once disposed, a CompositeDisposable disposes anything added later, so a list query
        // started after destroy is cancelled at once.
        compositeDisposable.dispose()
    }

    override fun getDecorationList(employeeShortId:String?) {
        compositeDisposable.add(
            accountApi.queryDecorationList(
                queryTag = "3",
                employeeShortId = employeeShortId,
                systemVersion = Build.VERSION.SDK_INT.toString(),
                dnVer = "%7b%22rn_ver%22%3a%221.02%22%7d"
            ).compose{it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())}
                .subscribe ({
                    // A null response or null bo is passed straight through, so the view must
                    // accept null.
                    view?.onQueryDecorationSuccess(it?.bo)
                },{
                    view?.onQueryDecorationFailure()
                    PersonInfoLogger.e(tag, "getDecorationList->",it)
                })
        )
    }

    /**
     * 获取装扮页签小红点状态
     */
    override fun getDecorationRead() {
        // A response that is not a success becomes a ServiceApiFailureError built from svcCode and
        // message, which routes it to onError.
        perform(accountApi.getDecorationRead(getCurrUserNo()).flatMapCompletable { response ->
            if (response.isSuccess) Completable.complete()
            else Completable.error(ServiceApiFailureError.create(response.svcCode, response.message))
        },object : DisposableCompletableObserver(){
            override fun onComplete() {
                // Always reports true, because this is reached only after a successful response.
                view?.onGetDecorationPointSuccess(true)
            }

            override fun onError(e: Throwable) {
                view?.onGetDecorationPointFailure()
            }

        })
    }

    /**
     * 设置装扮已读
     * @param id 主题ID
     */
    override fun setDecorationRead(id: String?) {
        // Same success check as the read query, but the error code comes from code_2.
        perform(accountApi.setDecorationRead(id,getCurrUserNo()).flatMapCompletable { response ->
            if (response.isSuccess()) Completable.complete()
            else Completable.error(ServiceApiFailureError.create(response.code_2, response.message))
        }, object : DisposableCompletableObserver(){
            override fun onComplete() {
                view?.onSetDecorationRead(true)
            }

            override fun onError(e: Throwable) {
                // Any failure, network or server, is reported as false.
                view?.onSetDecorationRead(false)
            }

        })
    }
}
