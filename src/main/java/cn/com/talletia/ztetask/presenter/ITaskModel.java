package cn.com.talletia.ztetask.presenter;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.ztetask.entity.ChatSpaceInfo;
import cn.com.talletia.ztetask.entity.TaskAddReqParam;
import cn.com.talletia.ztetask.entity.TaskInfo;
import cn.com.talletia.ztetask.entity.TaskListInfo;
import cn.com.talletia.ztetask.entity.TaskProjectInfo;
import cn.com.talletia.ztetask.entity.TaskThirdInfo;
import cn.com.talletia.ztetask.entity.UserTaskListReqParam;
import cn.com.talletia.ztetask.proxy.IBaseModelCallBack;
import cn.com.talletia.ztetask.proxy.ifs.IHttpRequestCallBack;

import java.util.List;

/**
 * Data operations for tasks. Results come back through callbacks, not return values. Most use
 * IBaseModelCallBack, while the address-book query uses IHttpRequestCallBack. The three task-list
 * queries share one request shape: a UserTaskListReqParam filter plus pageNo and pageSize,
 * returning a TaskListInfo. They differ only in which list they fetch: tasks the user created,
 * finished tasks, or tasks the user has confirmed.
 */
public interface ITaskModel extends BasePresenter.Model {

    /**
     * 根据搜索内容，返回空间列表信息
     *
     * @param nameKey        搜索字符
     * @param taskCallBack   回调函数
     */
    void loadSpaceListWithWord(String nameKey, IBaseModelCallBack<List<ChatSpaceInfo>> taskCallBack);

    /**
     * 获取空间列表
     *
     * @param taskCallBack 回调函数
     */
    void loadSpaceList(IBaseModelCallBack<List<ChatSpaceInfo>> taskCallBack);

    /**
     * 获取空间成员列表
     *
     * @param spaceId      空间ID
     * @param taskCallBack CallBack
     */
    void getSpaceMemberList(String spaceId, IBaseModelCallBack<List<ContactInfo>> taskCallBack);

    /**
     * 查询通讯录
     *
     * @param searchStr 搜索字符
     * @param callBack  结果父值
     */
    void queryAddressBookByKeyword(String searchStr, final IHttpRequestCallBack<List<ContactInfo>> callBack);

    /**
     * 添加任务
     *
     * @param taskAddReqParam
     * @param taskCallBack    回调函数
     */
    void addTask(TaskAddReqParam taskAddReqParam, final IBaseModelCallBack<TaskInfo> taskCallBack);

    /**
     * 获取项目及子项目名称
     *
     * @param id           项目id
     * @param taskCallBack 回调函数
     */
    void getTaskProjectDetail(String id, final IBaseModelCallBack<TaskProjectInfo> taskCallBack);

    /**
     * 获取任务详情
     *
     * @param taskId
     * @param taskCallBack
     */
    void getTaskDetailInfo(String taskId, final IBaseModelCallBack<TaskThirdInfo> taskCallBack);


    /**
     * 获取我创建的task列表
     *
     * @param param
     * @param pageNo    页码
     * @param pageSize  每页显示条数
     * @param callBack
     */
    void getUserCreatedTaskList(UserTaskListReqParam param, int pageNo, int pageSize,
                                final IBaseModelCallBack<TaskListInfo> callBack);

    /**
     * 获取任务完结列表
     *
     * @param param
     * @param pageNo    页码
     * @param pageSize  每页显示条数
     * @param callBack
     */
    void getTaskFinishList(UserTaskListReqParam param, int pageNo, int pageSize,
                           final IBaseModelCallBack<TaskListInfo> callBack);

    /**
     * 获取任务在我已确认时的任务列表
     *
     * @param param
     * @param pageNo    页码
     * @param pageSize  每页显示条数
     * @param callBack
     */
    void getTaskUserPrincipalList(UserTaskListReqParam param, int pageNo, int pageSize,
                                  final IBaseModelCallBack<TaskListInfo> callBack);
}
