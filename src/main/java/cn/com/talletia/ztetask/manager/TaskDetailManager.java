/*
 * A thin facade over TaskDetailNewSrv: each fetch, edit, delete and reply method returns the
 * service's Rx Single or Completable unchanged, so subscribing and choosing threads is left to the
 * caller. It also turns a loaded TaskDetailInfo into a TaskDetailNewEditRequest and formats users,
 * tags and empty text for display. The constructor is private, so every instance method is reached
 * through getInstance. getInstance creates the one instance on first use, and its constructor
 * fills the static service field that every call delegates to.
 */
package cn.com.talletia.ztetask.manager;

import android.text.TextUtils;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskDocumentModel;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.TaskSubInfo;
import cn.com.talletia.ztetask.entity.TaskTag;
import cn.com.talletia.ztetask.entity.TaskUserInfo;
import cn.com.talletia.ztetask.entity.request.TaskProgressReplyRequest;
import cn.com.talletia.ztetask.proxy.TaskDetailNewEditRequest;
import cn.com.talletia.ztetask.proxy.TaskDetailNewSrv;
import cn.com.talletia.ztetask.proxy.TaskOperateRequest;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailManager {

    /**
     * 单例
     */
    private static TaskDetailManager INSTANCE = null;
    /**
     * Shared static service reference, assigned only in the constructor, so it stays null until
     * getInstance has run once.
     */
    private static TaskDetailNewSrv taskDetailNewSrv;
    private static List<TaskSubInfo> subInfos;

    /**
     * Lazily creates the instance on the first call and returns that same object on every later
     * call.
     */
    public static TaskDetailManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TaskDetailManager();
        }
        return INSTANCE;
    }

    private TaskDetailManager() {
        subInfos = new ArrayList<>();
        taskDetailNewSrv = new TaskDetailNewSrv();
    }

    /**
     * 获取任务详情
     * @return
     */
    public Single<TaskDetailInfo> getTaskDetail(int taskId) {
        // Hands back the service's Single as is, with no mapping, scheduling or error handling
        // added here.
        return taskDetailNewSrv.getTaskDetail(taskId);
    }

    /**
     * 获取子任务列表
     * @param taskId
     * @return
     */
    public Single<List<TaskSubInfo>> getTaskSubList(int taskId) {
        return taskDetailNewSrv.getTaskSubList(taskId);
    }

    /**
     * 获取附件列表
     * @param groupKey
     * @return
     */
    public Single<List<TaskDocumentModel>> getTaskDocument(String groupKey) {
        return taskDetailNewSrv.getTaskDocumentList(groupKey);
    }

    /**
     * 获取进度列表
     * @param taskId
     * @param page
     * @param limit
     * @return
     */
    public Single<List<TaskProgressInfo>> getTaskProgressList(int taskId, int page, int limit) {
        // page and limit are forwarded unchanged, so any paging base or bounds are decided by the
        // service.
        return taskDetailNewSrv.getProgressList(taskId, page, limit);
    }

    /**
     * 删除任务
     * @param request
     * @return
     */
    public Completable deleteTask(TaskOperateRequest request) {
        return taskDetailNewSrv.deleteTask(request);
    }

    /**
     * 添加进度回复
     * @param request
     * @return
     */
    public Single<TaskProgressInfo> addProgressReply(TaskProgressReplyRequest request) {
        return taskDetailNewSrv.addProgressReply(request);
    }

    /**
     * 任务编辑
     * @param request
     * @return
     */
    public Completable requestEditTask(TaskDetailNewEditRequest request) {
        return taskDetailNewSrv.editTask(request);
    }

    /**
     * 任务详情转换成编辑请求参数
     * @param info
     * @return
     */
    public TaskDetailNewEditRequest getEditRequest(TaskDetailInfo info) {
        // Copies fields one by one from the loaded detail, replacing some nulls with empty values
        // so the edit request carries the task's current state.
        TaskDetailNewEditRequest request = new TaskDetailNewEditRequest();
        request.setId(info.getId());
        request.setName(info.getName());
        // Times are sent as text through String.valueOf, so a value of 42 becomes "42".
        request.setBeginTime(String.valueOf(info.getBeginTime()));
        request.setEndTime(String.valueOf(info.getEndTime()));
        request.setVisitRight(info.getVisitRight());
        String describe = info.getDescription();
        // A null description becomes "", so the request never carries null here.
        request.setDescription(null == describe ? "" : describe);

        request.setGroupKeyRe(info.getGroup_key_re());
        request.setGroupKeyUp(info.getGroup_key_up());

        List<TaskUserInfo> managers = info.getManagers();

        List<TaskUserInfo> managerUsers = new ArrayList<>();
        List<String> managerNos = new ArrayList<>();
        // For each manager, the number goes into managerNos and a converted copy into managerUsers
        // at the same index. A null or empty list yields two empty lists rather than null.
        if (null != managers && !managers.isEmpty()) {
            for (TaskUserInfo user : managers) {
                managerNos.add(user.getNo());
                managerUsers.add(TaskUserInfo.converTaskMemberInfo(user));
            }
        }
        request.setManagers(managerNos);
        request.setManagerUsers(managerUsers);

        List<TaskUserInfo> members = info.getMembers();
        List<TaskUserInfo> memberUsers = new ArrayList<>();
        List<String> memberNos = new ArrayList<>();
        // Same pairing as for managers: numbers and converted members stay index-aligned, and a
        // missing list gives empty lists.
        if (null != members && !members.isEmpty()) {
            for (TaskUserInfo user : members) {
                memberNos.add(user.getNo());
                memberUsers.add(TaskUserInfo.converTaskMemberInfo(user));
            }
        }
        request.setMembers(memberNos);
        request.setMemberUsers(memberUsers);
        // With no tags a fresh empty list is used. Otherwise the list returned by getTags() is
        // used directly, so the loop writes "" into those same tag objects and hands that list to
        // the request.
        List<TaskTag> tags = info.getTags() == null ? new ArrayList<TaskTag>() : info.getTags();
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).getDescription() == null) {
                tags.get(i).setDescription("");
            }
        }
        List<TaskTag> mTask = tags;
        request.setTags(mTask);
        request.setMinValue(info.getMinValue());
        request.setMaxValue(info.getMaxValue());
        // A null project id is sent as "".
        request.setProjectId(info.getProjectId() != null ? info.getProjectId() : "");
        request.setUnitName(info.getUnitName());
        TaskProgressInfo progress = info.getProgress();
        // The light fields are copied only when progress exists and has a non-empty remark. With a
        // remark of "", status and currentValue are skipped too and keep the request's defaults.
        if (progress != null && !TextUtils.isEmpty(progress.getRemark())) {
            request.setLightRemark(progress.getRemark());
            request.setLightStatus(progress.getStatus());
            request.setCurrentValue(progress.getCurrentValue());
        }
        request.setRemind(info.getRemind());
        request.setContentAnnexs(info.getContentAnnexs());
        request.setConfigValue(info.getExtendObj());
        return request;
    }

    /**
     * 人员拼接字符串
     * @param users
     * @param isGetIdToo
     * @return
     */
    public String getUserInfoString(List<TaskUserInfo> users, boolean isGetIdToo) {
        // Joins users with ";" and no trailing separator. For example, users A/101 and B/102 give
        // "A101;B102" with isGetIdToo, else "A;B". A null or empty list gives "".
        String usersString = "";
        if (null != users && !users.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            int size = users.size();
            for (int i = 0; i < size; i++) {
                TaskUserInfo user = users.get(i);
                String name;
                if (isGetIdToo) {
                    // Name and number are concatenated with no separator between them.
                    name = user.getName() + user.getNo();
                } else {
                    name = user.getName();
                }
                if (i == 0) {
                    sb.append(name);
                } else {
                    sb.append(";");
                    sb.append(name);
                }
            }
            usersString = sb.toString();
        }
        return usersString;
    }

    /**
     * 标签名称列表
     * @param tags
     * @return
     */
    public List<String> getTagString(List<TaskTag> tags) {
        List<String> ts = new ArrayList<>();
        // Collects tag names in list order. A null or empty input gives an empty list, never null.
        if (null != tags && tags.size() > 0) {
            int size = tags.size();
            for (int i = 0; i < size; i++) {
                ts.add(tags.get(i).getName());
            }
        }
        return ts;
    }

    public String getText(String content) {
        // Null or "" is replaced by the app's task_nothing string. Any other content is returned
        // unchanged.
        return TextUtils.isEmpty(content) ? BaseApp.Companion.getInstance().getString(R.string.task_nothing) : content;
    }

    public void onDestory() {
    }
}
