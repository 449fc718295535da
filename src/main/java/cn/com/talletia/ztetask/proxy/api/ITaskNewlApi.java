/*
 * Declares Retrofit endpoints over most of the same relative paths as ITaskApi, but each call
 * returns an RxJava Single that emits one response or one error. Several calls swap the
 * per-endpoint envelopes for the shared BaseResponse, BaseListResponse or AppReturnData types. The
 * edit and close calls take TaskDetailNewEditRequest and TaskOperateRequest bodies. The
 * address-book query is absent, and a paged space list query is added.
 */
package cn.com.talletia.ztetask.proxy.api;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.framework.base.response.BaseListResponse;
import cn.com.talletia.framework.base.response.BaseResponse;
import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskDocumentModel;
import cn.com.talletia.ztetask.entity.TaskInfo;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.TaskProjectInfo;
import cn.com.talletia.ztetask.entity.TaskSubInfo;
import cn.com.talletia.ztetask.entity.TaskTag;
import cn.com.talletia.ztetask.entity.request.TaskAcceptanceRequest;
import cn.com.talletia.ztetask.entity.request.TaskAddRequest;
import cn.com.talletia.ztetask.entity.request.TaskListRequest;
import cn.com.talletia.ztetask.entity.request.TaskProgressAddRequest;
import cn.com.talletia.ztetask.entity.request.TaskProgressReplyRequest;
import cn.com.talletia.ztetask.entity.request.TaskShareLogRequest;
import cn.com.talletia.ztetask.entity.request.TaskSpaceListRequest;
import cn.com.talletia.ztetask.entity.response.SpaceAllListResponse;
import cn.com.talletia.ztetask.entity.response.TaskAcceptanceResponse;
import cn.com.talletia.ztetask.entity.response.TaskHotTagResponse;
import cn.com.talletia.ztetask.entity.response.TaskListResponse;
import cn.com.talletia.ztetask.entity.response.TaskProjectInfoResponse;
import cn.com.talletia.ztetask.entity.response.TaskQueryAddressBookByKeywordResponse;
import cn.com.talletia.ztetask.entity.response.TaskSpaceListResponse;
import cn.com.talletia.ztetask.presenter.AppReturnData;
import cn.com.talletia.ztetask.proxy.TaskDetailNewEditRequest;
import cn.com.talletia.ztetask.proxy.TaskOperateRequest;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ITaskNewlApi {
    /**
     * The id fills {id} as in ITaskApi, but the payload arrives inside BaseResponse, so callers
     * unwrap TaskDetailInfo from that shared envelope.
     */
    @GET("task/detail/{id}")
    Single<BaseResponse<TaskDetailInfo>> getTaskDetail(@Path("id") int id);

    /**
     * Edits post a TaskDetailNewEditRequest, and the reply is parsed as AppReturnData, the type
     * the close and share calls also use.
     */
    @POST("task/edit")
    Single<AppReturnData> editTask(@Body TaskDetailNewEditRequest request);

    /**
     * BaseListResponse takes the element type TaskProgressInfo instead of a nested List; path
     * paging is unchanged, so (7, 2, 10) requests progress/list/7/2/10.
     */
    @GET("progress/list/{task_id}/{page}/{limit}")
    Single<BaseListResponse<TaskProgressInfo>> getProgressList(@Path("task_id")int task_id ,
                                                               @Path("page")int page,
                                                               @Path("limit")int limit);

    /**
     * The added entry comes back in BaseResponse, the same envelope addProgressReply uses, while
     * acceptance keeps its own TaskAcceptanceResponse.
     */
    @POST("progress/add")
    Single<BaseResponse<TaskProgressInfo>> addProgress(@Body TaskProgressAddRequest request);

    //验收
    @POST("acceptance/add")
    Single<TaskAcceptanceResponse<TaskProgressInfo>> taskAcceptance(@Body TaskAcceptanceRequest request);

    //获取子任务
    @GET("task/sub_task_list/{id}")
    Single<BaseListResponse<TaskSubInfo>> getTaskSubList(@Path("id") int id);

    //添加任务
    @POST("task/add")
    Single<BaseResponse<TaskDetailInfo>> addTask(@Body TaskAddRequest request);
    //关闭任务
    @POST("task/close")
    Single<AppReturnData> deleteTask(@Body TaskOperateRequest request);
    //根据space类型或id获取项目
    @GET("project/detail/{source}/{spaceId}")
    Single<TaskProjectInfoResponse<TaskProjectInfo>> taskProjectInfo(@Path("source") int source, @Path("spaceId") String spaceId);

    //获取热门标签
    @GET("user/tags/hot/{top}")
    Single<TaskHotTagResponse<List<TaskTag>>> getTaskHotTag(@Path("top") int top);
    //加回复
    @POST("reply/add")
    Single<BaseResponse<TaskProgressInfo>> addProgressReply(@Body TaskProgressReplyRequest request);

    //获取负责人联系人
    @GET("user/docs/search")
    Single<TaskQueryAddressBookByKeywordResponse<List<ContactInfo>>> getTaskQueryContactByKeyword(
            @Query("employeeShortId")String employeeShortId,
            @Query("keyword")String keyword);

    //空间
    @POST("task/space_task_list_tiled/{page}/{limit}")
    Single<TaskSpaceListResponse<List<TaskInfo>>> getTaskListSpace(@Path("page")int page, @Path("limit")int limit, @Body TaskSpaceListRequest request);
    //获取文档
    @GET("list/{group_key}")
    Single<BaseListResponse<TaskDocumentModel>> getTaskDocument(@Path("group_key") String group_key);
    //共享
    @POST("task/share")
    Single<AppReturnData> taskShareLog(@Body TaskShareLogRequest request);
    //工作台
    @POST("task/{type}/{page}/{limit}")
    Single<TaskListResponse<List<TaskInfo>>> getTaskListWorkbench(@Path("type")String type , @Path("page")int page, @Path("limit")int limit, @Body TaskListRequest request);


    /**
     * The Java parameter appShortId is sent under the query key employeeShortId. Paging here uses
     * startIndex and pageSize query values instead of path segments, and endTime is passed as a
     * long. The result is a single BaseResponse whose payload is a SpaceAllListResponse rather
     * than a list.
     */
    @GET("space/loadMySpacesWithPage")
    Single<BaseResponse<SpaceAllListResponse>> loadSpaceAllListByPage(@Query("employeeShortId") String appShortId,
                                                                      @Query("startIndex") int startIndex,
                                                                      @Query("pageSize") int pageSize,
                                                                      @Query("endTime") long endTime);


}
