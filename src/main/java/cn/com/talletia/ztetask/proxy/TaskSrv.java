/*
 * Task service built on BaseCloudService. Its callback-style methods take request parameters and
 * an IHttpRequestCallBack, while loadSpaceAllListByPage returns a Single for one page of spaces
 * through requestResult.
 */
package cn.com.talletia.ztetask.proxy;

import cn.com.talletia.ztetask.entity.TaskAddReqParam;
import cn.com.talletia.ztetask.entity.TaskHelpAddInfo;
import cn.com.talletia.ztetask.entity.TaskHelpAddReqParam;
import cn.com.talletia.ztetask.entity.TaskHelpInfo;
import cn.com.talletia.ztetask.entity.TaskProgressAddReqParam;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.TaskProgressListReqParam;
import cn.com.talletia.ztetask.entity.TaskProjectInfo;
import cn.com.talletia.ztetask.entity.response.SpaceAllListResponse;
import cn.com.talletia.ztetask.proxy.api.ITaskNewlApi;
import cn.com.talletia.ztetask.proxy.ifs.IHttpRequestCallBack;

import io.reactivex.Single;

import java.util.List;

public class TaskSrv extends BaseCloudService {

    public void getTaskProjectInfoBySpaceId(String  spaceId, IHttpRequestCallBack<TaskProjectInfo> callBack){
    }

    public void getTaskProgressList(TaskProgressListReqParam param, IHttpRequestCallBack<List<TaskProgressInfo>> callBack){
    }

    public void addTaskProgress(TaskProgressAddReqParam param, IHttpRequestCallBack<TaskProgressInfo> callBack){
    }

    public void addTask(TaskAddReqParam param, IHttpRequestCallBack<Integer> callBack){
    }

    public void helpAdd(TaskHelpAddReqParam param, IHttpRequestCallBack<TaskHelpAddInfo> callBack){
    }

    public void helpClose(int taskId, IHttpRequestCallBack<Integer> callBack){
    }

    public void helpGet(int taskId, IHttpRequestCallBack<TaskHelpInfo> callBack){
    }

    /**
     * 分页加载空间列表
     */
    public Single<SpaceAllListResponse> loadSpaceAllListByPage(String keyword, long pageIndex, int pageSize) {
        // The base URL is TASK_SERVER plus "km-icenter-space/", passed to getServiceApi. The
        // arguments reach ITaskNewlApi in the order keyword, a fixed 0, pageSize, then pageIndex,
        // so the second argument never changes with the caller's input.
        return requestResult(getServiceApi(ITaskNewlApi.class,HttpConstant.TASK_SERVER + "km-icenter-space/")
                .loadSpaceAllListByPage(keyword, 0, pageSize, pageIndex));
    }
}
