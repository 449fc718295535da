/*
 * Queries the location service for divisions by code through a Retrofit API built once, lazily,
 * with Gson and RxJava2 on the shared OkHttp client. getCountryInfoList runs the request on an io
 * thread and delivers to a CountryContract.CountryView on the main thread. It passes the page on a
 * "0000" code, and the message and code otherwise.
 */
package com.talletia.officelocation.http

import cn.com.talletia.framework.data.utils.DefaultOkHttpClient

import com.talletia.officelocation.contract.CountryContract
import com.talletia.officelocation.http.base.BaseAppData
import com.talletia.officelocation.model.Division

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The location service: divisions by code.
 */
class LocationRespository {

    interface LocationApi {
        /** The division of [code] and those it lies in (its province and country). */
        @GET("location/divisions")
        fun getDivisions(@Query("code") code: String, @Query("pageNo") pageNo: Int,
                         @Query("pageSize") pageSize: Int): Single<LocationResponse>
    }

    /**
     * Response body: code holds the service's status code and message, and bo holds the page of
     * divisions; Gson fills both.
     */
    class LocationResponse {
        var code: Code? = null
        var bo: BaseAppData<Division>? = null

        class Code {
            var code: String? = null
            var msg: String? = null
        }
    }

    /**
     * Built on first use and reused for every later query.
     */
    private val api: LocationApi by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(DefaultOkHttpClient.httpClient.value)
            .build()
            .create(LocationApi::class.java)
    }

    /** Answers [view] on the main thread. */
    fun getCountryInfoList(code: String, pageNo: Int, pageSize: Int, view: CountryContract.CountryView) {
        // A transport error reaches showError with its message and a null code.
        api.getDivisions(code, pageNo, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res ->
                if (res.code?.code == "0000") view.showSuccess(res.bo)
                else view.showError(res.code?.msg, res.code?.code)
            }, { e -> view.showError(e.message, null) })
    }

    /**
     * BASE_URL is also used by OfficeLocationMainActivity for its save request.
     */
    companion object {
        /** The location service: the server stand-in on this machine (stubs/work-server). */
        const val BASE_URL = "http://127.0.0.1:18386/"
    }
}
