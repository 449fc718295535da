/*
 * Declares the Retrofit endpoints for tasks and their progress entries, replies, acceptance,
 * sub-tasks, projects, hot tags, contact searches, space and workbench lists, documents and
 * sharing. Each method returns an RxJava Observable wrapping a typed response envelope, and
 * Retrofit builds the HTTP call from the annotations when that Observable is subscribed. Every
 * path is relative, so it resolves against the base URL of whichever Retrofit instance creates
 * this interface. Reads mostly use GET with path or query values, while writes POST a request
 * object serialized by that instance's converter.
 */
package cn.com.talletia.ztetask.proxy.api;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskDocumentModel;
import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;
import cn.com.talletia.ztetask.entity.TaskInfo;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.TaskProjectInfo;
import cn.com.talletia.ztetask.entity.TaskSubInfo;
import cn.com.talletia.ztetask.entity.TaskTag;
import cn.com.talletia.ztetask.entity.request.TaskAcceptanceRequest;
import cn.com.talletia.ztetask.entity.request.TaskAddRequest;
import cn.com.talletia.ztetask.entity.request.TaskCloseRequest;
import cn.com.talletia.ztetask.entity.request.TaskDetailEditRequest;
import cn.com.talletia.ztetask.entity.request.TaskListRequest;
import cn.com.talletia.ztetask.entity.request.TaskProgressAddRequest;
import cn.com.talletia.ztetask.entity.request.TaskProgressReplyRequest;
import cn.com.talletia.ztetask.entity.request.TaskShareLogRequest;
import cn.com.talletia.ztetask.entity.request.TaskSpaceListRequest;
import cn.com.talletia.ztetask.entity.response.DocumentResponse;
import cn.com.talletia.ztetask.entity.response.TaskAcceptanceResponse;
import cn.com.talletia.ztetask.entity.response.TaskAddResponse;
import cn.com.talletia.ztetask.entity.response.TaskCloseResponse;
import cn.com.talletia.ztetask.entity.response.TaskDetailEditResponse;
import cn.com.talletia.ztetask.entity.response.TaskDetailResponse;
import cn.com.talletia.ztetask.entity.response.TaskHotTagResponse;
import cn.com.talletia.ztetask.entity.response.TaskListResponse;
import cn.com.talletia.ztetask.entity.response.TaskProgressAddResponse;
import cn.com.talletia.ztetask.entity.response.TaskProgressListResponse;
import cn.com.talletia.ztetask.entity.response.TaskProgressReplyResponse;
import cn.com.talletia.ztetask.entity.response.TaskProjectInfoResponse;
import cn.com.talletia.ztetask.entity.response.TaskQueryAddressBookByKeywordResponse;
import cn.com.talletia.ztetask.entity.response.TaskSpaceListResponse;
import cn.com.talletia.ztetask.entity.response.TaskSubListResponse;
import cn.com.talletia.ztetask.proxy.QueryAddressBookByKeywordResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Method names do not always follow the route: deleteTask posts to task/close. String path values
 * such as type in getTaskListWorkbench are URL-encoded by Retrofit, so a slash inside them becomes
 * %2F rather than a new segment.
 */
public interface ITaskApi {
    /**
     * The int id replaces {id} as a path segment, so getTaskDetail(42) requests task/detail/42,
     * and each subscription to the returned Observable sends a fresh request.
     */
    @GET("task/detail/{id}")
    Observable<TaskDetailResponse<TaskDetailInfo>> getTaskDetail(@Path("id")int id);
    /**
     * Posts the whole edit request as the body; the response type takes no payload type parameter,
     * unlike the detail call above.
     */
    @POST("task/edit")
    Observable<TaskDetailEditResponse> editTask(@Body TaskDetailEditRequest request);

    /**
     * Paging travels in the path rather than the query string, so getProgressList(7, 1, 20)
     * requests progress/list/7/1/20, and all three values are always sent because a path segment
     * cannot be left out.
     */
    @GET("progress/list/{task_id}/{page}/{limit}")
    Observable<TaskProgressListResponse<List<TaskProgressInfo>>> getProgressList(@Path("task_id")int task_id ,
                                                                             @Path("page")int page,
                                                                             @Path("limit")int limit);
    /**
     * The created entry comes back typed as TaskProgressInfo inside its envelope, the same payload
     * type the acceptance and reply calls below use.
     */
    @POST("progress/add")
    Observable<TaskProgressAddResponse<TaskProgressInfo>> addProgress(@Body TaskProgressAddRequest request);

    //验收
    @POST("acceptance/add")
    Observable<TaskAcceptanceResponse<TaskProgressInfo>> taskAcceptance(@Body TaskAcceptanceRequest request);

    //获取子任务
    @GET("task/sub_task_list/{id}")
    Observable<TaskSubListResponse<List<TaskSubInfo>>> getTaskSubList(@Path("id")int id);

    //添加任务
    @POST("task/add")
    Observable<TaskAddResponse<TaskDetailInfo>> addTask(@Body TaskAddRequest request);
    //关闭任务
    @POST("task/close")
    Observable<TaskCloseResponse> deleteTask(@Body TaskCloseRequest request);
    //根据space类型或id获取项目
    @GET("project/detail/{source}/{spaceId}")
    Observable<TaskProjectInfoResponse<TaskProjectInfo>> taskProjectInfo(@Path("source") int source, @Path("spaceId") String spaceId);

    //获取热门标签
    @GET("user/tags/hot/{top}")
    Observable<TaskHotTagResponse<List<TaskTag>>> getTaskHotTag(@Path("top") int top);
    //加回复
    @POST("reply/add")
    Observable<TaskProgressReplyResponse<TaskProgressInfo>> addProgressReply(@Body TaskProgressReplyRequest request);

    //获取负责人联系人
    @GET("user/docs/search")
    Observable<TaskQueryAddressBookByKeywordResponse<List<ContactInfo>>> getTaskQueryContactByKeyword(
            @Query("employeeShortId")String employeeShortId ,
            @Query("keyword")String keyword);

    //空间
    @POST("task/space_task_list_tiled/{page}/{limit}")
    Observable<TaskSpaceListResponse<List<TaskInfo>>> getTaskListSpace(@Path("page")int page,@Path("limit")int limit,@Body TaskSpaceListRequest request);
    //获取文档
    @GET("list/{group_key}")
    Observable<DocumentResponse<List<TaskDocumentModel>>> getTaskDocument(@Path("group_key") String group_key);
    //共享
    @POST("task/share")
    Observable<TaskHttpBaseResponse> taskShareLog(@Body TaskShareLogRequest request);
    //工作台
    @POST("task/{type}/{page}/{limit}")
    Observable<TaskListResponse<List<TaskInfo>>> getTaskListWorkbench(@Path("type")String type , @Path("page")int page, @Path("limit")int limit, @Body TaskListRequest request);

    /**
     * Unlike the other routes, this path carries its own service prefix but is still relative to
     * the same base URL, and it sends the user id under createrShortId rather than
     * employeeShortId; Retrofit leaves out a query parameter whose value is null.
     */
    @GET("zte-km-icenter-address/rest/address/queryAddressBookByKeyword")
    Observable<QueryAddressBookByKeywordResponse> queryAddressBookByKeyword(
            @Query("createrShortId")String createrShortId,
            @Query("keyword")String keyword);
}
