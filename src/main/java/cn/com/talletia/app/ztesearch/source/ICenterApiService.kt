/*
 * Declares a Retrofit service whose three calls each POST a SearchRequest body to the relative
 * path "search". They differ only in the response type Gson decodes into, so the caller picks the
 * result shape by picking the method.
 */
package cn.com.talletia.app.ztesearch.source

import cn.com.talletia.app.ztesearch.source.http.base.SearchRequest
import cn.com.talletia.app.ztesearch.source.response.EntityResponse
import cn.com.talletia.app.ztesearch.source.response.NewsResponse
import cn.com.talletia.app.ztesearch.source.response.SupportResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface ICenterApiService {

    /**
     * 搜索postCase
     */
    @POST("search")
    fun searchSupport(@Body request:SearchRequest):Single<SupportResponse>


    /**
     * Sends the same request as searchSupport, but the reply is decoded as NewsResponse.
     */
    @POST("search")
    fun searchEshare(@Body request:SearchRequest):Single<NewsResponse>

    /**
     * Sends the same request again, but the reply is decoded as EntityResponse.
     */
    @POST("search")
    fun searchEntity(@Body request:SearchRequest):Single<EntityResponse>

}
