package cn.com.talletia.app.work.data.cloudapi.api

import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkBenchReceiveInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchFilterSystemInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchPageInfo
import cn.com.talletia.app.work.data.cloudapi.entity.todos.WorkbenchToDoInfo
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.AppVersionInfo
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.ForwardCommentParam
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.SpaceBarUpdateReq
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.WorkBenchServicesBarInfo
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.ZappInfo
import cn.com.talletia.app.work.domain.model.SaveAppsReqParam
import cn.com.talletia.app.work.domain.model.VersionReqParam
import cn.com.talletia.framework.base.response.AppReturnData
import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.framework.base.response.BaseResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 工作台应用相关接口
 *
 */
interface WorkbenchAppApi {

    /**
     * 异步获取 我的应用数据
     *
     */
    @GET("zte-km-icenter-workbench/workbench/getMyApps")
    fun listMyApps(@Query("userId") uid: String, @Query("terminalType") type: String, @Query(value = "env", encoded = true) env: String,@Query("sdkVersion") androidSdkVersion:Int): Single<BaseListResponse<ZappInfo>>


    /**
     * 异步获取 推荐应用appmc数据
     *
     */
    @GET("zte-km-icenter-workbench/workbench/getRecommendedApps")
    fun getRecommendApp(@Query("userId") uid: String, @Query("terminalType") type: String, @Query(value = "env", encoded = true) env: String,@Query("sdkVersion") androidSdkVersion:Int): Single<BaseListResponse<ZappInfo>>


    /**
     * 异步获取我的应用数据--融合版本
     */
    @POST("zte-km-icenter-bff/zte-km-icenter-workbench/workbench/mergeVersion/getMyApps")
    fun getMyAppsVer(@Body reqParam: VersionReqParam): Single<BaseListResponse<ZappInfo>>


    /**
     * 异步获取推荐应用数据--融合版本
     */
    @POST("zte-km-icenter-bff/zte-km-icenter-serviceplatform/platform/mergeVersion/matchApplication")
    fun getRecommendAppVer(@Body reqInfo: VersionReqParam): Single<BaseListResponse<ZappInfo>>


    /**
     * 工作台下载应用后--更新下载次数 RxJava
     */
    @POST("emp/zte-itp-emp-appmc/app/usage/download")
    fun updateDownloadCount(@Body info: AppVersionInfo): Single<AppReturnData>

    /**
     * 异步保存我的栏目及我的应用信息
     */
    @POST("zte-km-icenter-bff/zte-km-icenter-workbench/workbench/mergeVersion/mobile/saveMyAppsInfo")
    fun saveMyApps(@Body reqInfo: SaveAppsReqParam): Single<BaseResponse<Boolean>>

    /**
     * request同步保存我的栏目及我的应用信息
     */
    @POST("zte-km-icenter-bff/zte-km-icenter-workbench/workbench/mergeVersion/mobile/saveMyAppsInfo")
    suspend fun saveMyAppsSync(@Body reqInfo: SaveAppsReqParam): BaseResponse<Boolean>

    /**
     * 异步更新工作台服务栏信息
     */
    @POST("zte-km-icenter-workbench/workbench/mobile/updateServInfos")
    fun workBenchUpdateServices(@Body reqInfo: SpaceBarUpdateReq): Single<BaseResponse<WorkBenchServicesBarInfo>>

    /**
     * request同步更新工作台服务栏信息
     */
    @POST("zte-km-icenter-workbench/workbench/mobile/updateServInfos")
    suspend fun workBenchUpdateServicesSync(@Body reqInfo: SpaceBarUpdateReq): BaseResponse<WorkBenchServicesBarInfo>

    /**
     * 获取用户是否有未读消息
     */
    @GET("zte-km-icenter-workbench/receive/isExistUnRead")
    fun hasNewNotifications(@Query("empId") empId: String): Single<BaseResponse<Boolean>>

    /**
     * 获取用户收到的消息列表
     */
    @GET("zte-km-icenter-workbench/receive/getReceivePage")
    fun getReceivePageInfo(@Query("empId") empId: String, @Query("readStatus") readStatus: Int?, @Query("fromSystem") fromSystem: String, @Query("pageSize") pageSize: Int?, @Query("startTime") startTime: Long?, @Query("endTime") endTime: Long?, @Query("sort") sort: String?): Single<BaseResponse<WorkbenchPageInfo<WorkBenchReceiveInfo>>>

    /**
     * 获取用户最新待办消息条数
     */

    @GET("zte-km-icenter-workbench/backlog/getNewBacklogCount")
    fun getTodoCount(@Query("empId") empId: String): Single<BaseResponse<Int>>

    /**
     * 获取用户已办待办消息列表
     */
    @GET("zte-km-icenter-workbench/backlog/getBacklogPage")
    fun getTodoList(@Query("empId") empId: String, @Query("status") status: Int, @Query("fromSystem") fromSystem: String, @Query("pageSize") pageSize: Int, @Query("startTime") startTime: Long?, @Query("endTime") endTime: Long?): Single<BaseResponse<WorkbenchPageInfo<WorkbenchToDoInfo>>>

    /**
     * 获取用户的待办消息详情
     */
    @GET("zte-km-icenter-workbench/backlog/getBacklog")
    fun getTodo(@Query("backlogId") id: String): Single<BaseResponse<WorkbenchToDoInfo>>

    /**
     * 获取待办消息来源系统名
     */
    @GET("zte-km-icenter-workbench/backlog/getFromSystemName")
    fun getFromSystemName(@Query("empId") empId: String): Single<BaseListResponse<WorkbenchFilterSystemInfo>>

    /**
     * 获取消息来源系统名
     */
    @GET("zte-km-icenter-workbench/receive/getFromSystem")
    fun getFromSystem(@Query("empId") empId: String):  Single<BaseListResponse<WorkbenchFilterSystemInfo>>

    /**
     * 更新待办消息状态
     */
    @GET("zte-km-icenter-workbench/backlog/updateBacklogStatus")
    fun udpateTodoStatus(@Query("empId") empId: String, @Query("status") status: Int?,@Query("recordId") recordId: String, @Query("recordSystem") recordSystem: String) :  Single<AppReturnData>

    /*
     *为消息中心提供更新状态的接口
     * */
    @GET("zte-km-icenter-workbench/receive/updateReceiveReadStatus")
    fun updateReceiveReadStatus(@Query("receiveId") receiveId: String, @Query("empId") empId: String): Single<AppReturnData>

    /**
     * 转发评论，请求地址由调用方给出
     */
    @POST
    fun forward(@Url url:String,@Body param: ForwardCommentParam):  Single<BaseResponse<Int>>
}
