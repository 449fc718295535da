/*
 * Model contract for task progress: adding a progress entry and fetching a progress list. Each
 * call answers through an IBaseModelCallBack typed with the progress info. As a
 * BasePresenter.Model, it is also an Actor.
 */
package cn.com.talletia.ztetask.presenter;

import cn.com.talletia.ztetask.entity.TaskProgressAddReqParam;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.TaskProgressListReqParam;
import cn.com.talletia.ztetask.proxy.IBaseModelCallBack;

import java.util.List;

public interface ITaskPorgressAddModel extends BasePresenter.Model {
    /**
     * 新增任务进度
     *
     * @param callBack
     */
    void addTaskProgress(TaskProgressAddReqParam progressAddReqParam, final IBaseModelCallBack<TaskProgressInfo> callBack);

    /**
     * 获取任务进度列表
     *
     * @param param    请求参数
     * @param callBack 请求回调
     */
    void getProgresList(TaskProgressListReqParam param, final IBaseModelCallBack<List<TaskProgressInfo>> callBack);

}
