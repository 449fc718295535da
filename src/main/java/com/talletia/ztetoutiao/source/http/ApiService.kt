/*
 * Retrofit interface for the feed server. Each method returns an RxJava Single that emits the
 * reply wrapped in AppResultData, and the reply's code field decides success. The two feed queries
 * post the same FeedSearchRequest body to different paths. Channels are fetched by GET, and read
 * records are sent by POST.
 */
package com.talletia.ztetoutiao.source.http

import com.talletia.ztetoutiao.model.MenuInfo
import com.talletia.ztetoutiao.source.ADD_READ_RECORD
import com.talletia.ztetoutiao.source.GET_CHANNEL_LIST
import com.talletia.ztetoutiao.source.GET_FEED_LIST
import com.talletia.ztetoutiao.source.GET_FEED_LIST_NEW
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiService {

    @POST(GET_FEED_LIST)
    fun getFeedListByType(@Body feedSearchBean: FeedSearchRequest): Single<AppResultData<SearchResultBean>>

    @POST(GET_FEED_LIST_NEW)
    fun getChannelListByType(@Body feedSearchBean: FeedSearchRequest): Single<AppResultData<SearchResultBean>>

    @GET(GET_CHANNEL_LIST)
    fun getChannelList(): Single<AppResultData<List<MenuInfo>>>

    @POST(ADD_READ_RECORD)
    fun addNewsReadRecord(@Path("feed_id") feedId: String): Single<AppResultData<Any>>

}
