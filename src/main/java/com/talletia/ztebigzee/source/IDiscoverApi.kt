/*
 * Declares the Retrofit endpoints of the discover channel, taking each path from the constants in
 * HttpConstant and returning RxJava Singles that emit one result per request. The menu and the
 * labels each have a full-query GET, a config GET and a config POST that saves the user's choice.
 * Labels also have a skip POST. Content is fetched by POST with DiscoverRequestParams as the body.
 */
package com.talletia.ztebigzee.source

import cn.com.talletia.framework.base.response.AppReturnData
import com.talletia.ztebigzee.bean.DiscoverMenu
import com.talletia.ztebigzee.source.http.request.DiscoverRequestParams
import com.talletia.ztebigzee.source.http.response.DiscoverContentResponse
import com.talletia.ztebigzee.source.http.response.DiscoverLabelResponse
import com.talletia.ztebigzee.source.http.response.DiscoverMenuResponse
import com.talletia.ztebigzee.source.http.response.DiscoverTypesResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface IDiscoverApi {
    /**
     * <pre>
     *     <p>description : 推荐列表内容获取-首页</p>
     * </pre>
     *
     * @param params
     */
    @POST(DISCOVER_CONTENT)
    fun loadDiscoverContent(@Body params: DiscoverRequestParams): Single<DiscoverContentResponse>

    /**
     * Uses the same path and body as loadDiscoverContent, but reads the response as a map from
     * string keys to DiscoverContentResponse. The server body must therefore be an object of that
     * shape.
     */
    @POST(DISCOVER_CONTENT)
    fun loadRecIndex(@Body params: DiscoverRequestParams): Single<HashMap<String, DiscoverContentResponse>>

    /**
     * <pre>
     *     <p>description : 模块菜单获取-全量查询</p>
     * </pre>
     *
     */
    @GET(DISCOVER_MENU_All)
    fun loadDiscoverMenuAll(): Single<DiscoverMenuResponse>

    /**
     * <pre>
     *     <p>description : 模块菜单获取-获取配置</p>
     * </pre>
     *
     */
    @GET(DISCOVER_MENU_CONFIG)
    fun loadDiscoverMenuConfig(
        @Query("version") version: String,
    ): Single<DiscoverMenuResponse>


    /**
     * <pre>
     *     <p>description : 模块菜单配置-去设置</p>
     * </pre>
     *
     */
    @POST(DISCOVER_MENU_CONFIG)
    fun updateDiscoverMenuConfig(
        @Body configList: List<DiscoverMenu>?,
    ): Single<AppReturnData>

    /**
     * <pre>
     *     <p>description : 推荐列表内容标签获取-全量查询</p>
     * </pre>
     *
     */
    @GET(DISCOVER_LABEL)
    fun loadDiscoverLabelAll(): Single<DiscoverLabelResponse>

    /**
     * <pre>
     *     <p>description : 推荐列表内容标签获取-获取配置</p>
     * </pre>
     *
     */
    @GET(DISCOVER_LABEL_CONFIG)
    fun loadDiscoverLabelConfig(): Single<DiscoverLabelResponse>

    /**
     * <pre>
     *     <p>description : 推荐列表内容标签配置-去设置</p>
     * </pre>
     *
     */
    @POST(DISCOVER_LABEL_CONFIG)
    fun updateDiscoverLabelConfig(
        @Body labels: List<String>,
    ): Single<DiscoverLabelResponse>

    /**
     * <pre>
     *     <p>description : 推荐列表内容标签配置-去设置-跳过</p>
     * </pre>
     */
    @POST(DISCOVER_SKIP)
    fun skipDiscoverLabel(): Single<AppReturnData>


    /**
     * <pre>
     *     <p>description : 获取知识问答支持类型 </p>
     * </pre>
     *
     */
    @GET(DISCOVER_TYPES)
    fun loadDiscoverTypes(): Single<DiscoverTypesResponse>

}
