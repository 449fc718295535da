/*
 * Wraps space searches and space-specific calls. startSearchSpace uses the inherited mApiService.
 * Member counts, page counts and follow changes use mSpaceApiService, which init builds for
 * SPACE_SEARCH_URL through RetrofitCache with Gson conversion, RxJava2 call adapters and the
 * shared OkHttp client. Every method returns either an unsubscribed Single or a plain list, so
 * callers choose when to subscribe and on which threads.
 */
package cn.com.talletia.app.ztesearch.source.repository

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.ztesearch.bean.SpaceInfo
import cn.com.talletia.app.ztesearch.source.ISpaceApi
import cn.com.talletia.app.ztesearch.source.SPACE_SEARCH_URL
import cn.com.talletia.app.ztesearch.source.http.base.AppReturnData
import cn.com.talletia.app.ztesearch.source.http.base.BaseBoResonse
import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchRequest
import cn.com.talletia.app.ztesearch.source.http.request.SpaceRequest
import cn.com.talletia.app.ztesearch.source.http.request.SpaceSearchRequest
import cn.com.talletia.app.ztesearch.source.http.response.SpaceMemberCountResponse
import cn.com.talletia.app.ztesearch.source.http.response.SpacePageCountResponse
import cn.com.talletia.app.ztesearch.source.http.response.SpaceResponse
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache

import io.reactivex.Single

import okhttp3.OkHttpClient

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class SpaceSearchRespository : BaseSearchRepository() {

    /**
     * Serves every call except startSearchSpace, which goes through the inherited mApiService.
     */
    private val mSpaceApiService: ISpaceApi

    init {
        val converterFactory: Converter.Factory = GsonConverterFactory.create()
        val callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        val httpClient: OkHttpClient = DefaultOkHttpClient.httpClient.value
        mSpaceApiService = RetrofitCache.getRetrofit(SPACE_SEARCH_URL) {
            val builder = Retrofit.Builder()
            builder.baseUrl(SPACE_SEARCH_URL)
            builder.addConverterFactory(converterFactory)
            builder.addCallAdapterFactory(callAdapterFactory)
            builder.client(httpClient)
            builder.build()
        }.create(ISpaceApi::class.java)
    }

    /**
     * 执行空间搜索
     */
    fun startSearchSpace(keywords: String, start: Int, pageSize: Int, trackId: String?, transId: String): Single<SpaceResponse> {
        // No filters are sent, so only the keywords and the paging values shape the search.
        val params = QueryParams(size = pageSize, start = start, filters = null)
        val request = SpaceSearchRequest(queryParams = params, traceid = trackId)
        val searchRequest = SearchRequest(request, keywords = keywords, traceid = trackId, transactionId = transId)
        return (mApiService.searchSpaces(searchRequest))
    }

    /**
     * 获取空间成员数量
     */
    fun getSpaceMemberCount(spaceIds: List<String>): Single<SpaceMemberCountResponse> = mSpaceApiService.getSpaceMemberCount(spaceIds)


    /**
     * 获取空间页面数量
     */
    fun getSpacePageCount(spaceIds: List<String>): Single<SpacePageCountResponse> = mSpaceApiService.getSpacePageCount(spaceIds)

    /**
     * 关注或取消关注空间
     */
    fun followSpace(spaceId: String, follow: Boolean): Single<AppReturnData> {
        // The employee id is read from the current user at call time, so the follow or unfollow
        // applies to whoever is logged in at that moment.
        val userNo = AccountApiUtils.getCurrUserNo()
        val param = SpaceRequest(employeeId = userNo, spaceId = spaceId)
        // true calls followSpace and false calls unfollowSpace, and both receive the same
        // SpaceRequest.
        if (follow)
            return mSpaceApiService.followSpace(param)
        else
            return mSpaceApiService.unfollowSpace(param)
    }

    /**
     * 获取id列表
     */
    fun getSpaceResult(response: BaseBoResonse<SpaceInfo>?): List<String> {
        var list: ArrayList<String> = arrayListOf()
        // A null response or null items give an empty list, and a null id becomes "" so the result
        // keeps one entry per item.
        response?.items?.forEach {
            list.add(it.id ?: "")
        }
        return list
    }

    /**
     * Collects item ids in the same way as getSpaceResult, so both return equal lists for the same
     * response.
     */
    fun getSpaceSource(response: BaseBoResonse<SpaceInfo>?): List<String> {
        var list: ArrayList<String> = arrayListOf()
        response?.items?.forEach {
            list.add(it.id ?: "")
        }
        return list
    }
}
