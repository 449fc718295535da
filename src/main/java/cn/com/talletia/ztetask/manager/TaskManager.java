/*
 * Wraps a shared TaskSrv so screens can do several jobs: create tasks, read project, progress and
 * mutual-help data, search the address book and page through a space's list. Each service callback
 * is turned into an IBaseModelCallBack call or an RxJava Single. Successful results pass through
 * unchanged except in two places: addTask builds its TaskInfo locally, and the page loader
 * reshapes the response. Thrown errors are folded into onFailure as the throwable's text, while
 * HTTP errors keep their own callback. Static helpers compare the signed-in user's number with
 * user lists and format epoch milliseconds as display dates.
 */
package cn.com.talletia.ztetask.manager;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.ReqResponseByPage;
import cn.com.talletia.ztetask.entity.TaskAddReqParam;
import cn.com.talletia.ztetask.entity.TaskCheckpointInfo;
import cn.com.talletia.ztetask.entity.TaskCommentInfo;
import cn.com.talletia.ztetask.entity.TaskHelpAddInfo;
import cn.com.talletia.ztetask.entity.TaskHelpAddReqParam;
import cn.com.talletia.ztetask.entity.TaskHelpInfo;
import cn.com.talletia.ztetask.entity.TaskInfo;
import cn.com.talletia.ztetask.entity.TaskProgressAddReqParam;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.TaskProgressListReqParam;
import cn.com.talletia.ztetask.entity.TaskProjectInfo;
import cn.com.talletia.ztetask.entity.TaskUserInfo;
import cn.com.talletia.ztetask.entity.response.SpaceAllListResponse;
import cn.com.talletia.ztetask.proxy.IBaseModelCallBack;
import cn.com.talletia.ztetask.proxy.ISubscriberCallBack;
import cn.com.talletia.ztetask.proxy.QueryAddressBookByKeywordRequest;
import cn.com.talletia.ztetask.proxy.QueryAddressBookByKeywordResponse;
import cn.com.talletia.ztetask.proxy.TaskSrv;
import cn.com.talletia.ztetask.proxy.ifs.IHttpRequestCallBack;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TaskManager {

    /**
     * Created on the first getIns call and reused on every later call.
     */
    private static TaskManager ins;
    public static TaskManager getIns(){
        if (ins == null){
            ins = new TaskManager();
        }

        return ins;
    }

    /**
     * This field is static, so each TaskManager construction replaces the service used by every
     * instance, including the one getIns returns.
     */
    private static TaskSrv taskSrv;

    /**
     * Resource text followed by a full-width colon, so BaseApp's instance must exist when a
     * TaskManager is built. Name builders start with this label plus one space, and the label's
     * length tells whether any name has been appended yet.
     */
    private String taskMangerLabel = BaseApp.Companion.getInstance().getString(R.string.task_manager)+"：";

    /**
     * The constructor is public, so instances besides the getIns one can exist; each one stores a
     * fresh TaskSrv in the static field.
     */
    public TaskManager(){
        taskSrv = new TaskSrv();
    }

    /**
     * 创建任务
     * */
    public void addTask(TaskAddReqParam reqParam, IBaseModelCallBack<TaskInfo> callBack){
        // The service answers with only the new task id, so the TaskInfo is filled from the
        // request fields instead of being fetched again.
        taskSrv.addTask(reqParam,new IHttpRequestCallBack<Integer>(){
            @Override
            public void onSuccess(Integer taskId) {
                TaskInfo taskInfo = new TaskInfo();
                taskInfo.setId(taskId);
                taskInfo.setProjectId(reqParam.getProjectId());
                taskInfo.setName(reqParam.getName());
                taskInfo.setEndTime(reqParam.getEndTime());
                // A newly created task starts with light status 0.
                taskInfo.setLightStatus(0);
                formatTime(Long.valueOf(taskInfo.getEndTime()));

                List<ContactInfo> managers = reqParam.getManagersContactInfo();
                // Names are joined after the label and a space. For example, managers named
                // Zhang1001 (short id 1001) and Wang1002 (short id 1002) give the label, a space,
                // then Zhang、Wang.
                StringBuilder sbManagerStr = new StringBuilder(taskMangerLabel);
                sbManagerStr.append(" ");

                if (managers != null && !managers.isEmpty()){

                    int len = managers.size();
                    String no;
                    String name;
                    ContactInfo contactInfo;
                    for (int i=0; i<len; i++){
                        contactInfo = managers.get(i);
                        // Null entries are skipped. The separator test below looks at the
                        // builder's length rather than the index, so skipping never leaves a stray
                        // separator.
                        if (contactInfo == null){
                            continue;
                        }
                        name = contactInfo.getName();
                        no = contactInfo.getEmployeeShortId();
                        // True once anything follows the label and its space, so the first name
                        // gets no leading separator.
                        if (sbManagerStr.length() > taskMangerLabel.length() + 1){
                            sbManagerStr.append("、");
                        }
                        // Removes the employee short id wherever it appears inside the display
                        // name.
                        sbManagerStr.append(name.replace(no, ""));

                        // Marks the task as managed by the signed-in user when any manager's short
                        // id equals the current user number.
                        if (AccountApiUtils.getCurrUserNo(false).equals(no)){
                            taskInfo.setManager(true);
                        }
                    }
                }

                // With no managers, the string is just the label and a space.
                taskInfo.setManagersStr(sbManagerStr.toString());

                callBack.onSuccess(taskInfo);
            }

            @Override
            public void onFailure(String message) {
                callBack.onFailure(message);
            }

            @Override
            public void onError(Throwable e) {
                // Thrown errors reach the caller through onFailure with the throwable's text, so
                // callers handle a single failure channel plus onHttpError.
                callBack.onFailure(e.toString());
            }

            @Override
            public void onHttpError() {
                callBack.onHttpError();
            }
        });
    }

    /**
     * 根据空间id请求任务工程信息
     * */
    public void getTaskProjectDetailBySpaceId(String spaceId, IBaseModelCallBack<TaskProjectInfo> callBack){
        // Passes the project info through unchanged; errors are mapped the same way as in addTask.
        taskSrv.getTaskProjectInfoBySpaceId(spaceId, new IHttpRequestCallBack<TaskProjectInfo>(){
            @Override
            public void onSuccess(TaskProjectInfo taskProjectInfo) {
                callBack.onSuccess(taskProjectInfo);
            }

            @Override
            public void onFailure(String message) {
                callBack.onFailure(message);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onFailure(e.toString());
            }

            @Override
            public void onHttpError() {
                callBack.onHttpError();
            }
        });
    }
    

    //添加任务进度
    public void addTaskProgress(TaskProgressAddReqParam param, IBaseModelCallBack<TaskProgressInfo> callBack){
        taskSrv.addTaskProgress(param, new IHttpRequestCallBack<TaskProgressInfo>() {
            @Override
            public void onFailure(String result) {
                callBack.onFailure(result);
            }

            @Override
            public void onHttpError() {
                callBack.onHttpError();
            }

            @Override
            public void onError(Throwable throwable) {
                callBack.onFailure(throwable.toString());
            }

            @Override
            public void onSuccess(TaskProgressInfo data) {
                callBack.onSuccess(data);
            }
        });
    }

    //【查看】-任务进度
    public void getTaskProgressList(TaskProgressListReqParam param, IBaseModelCallBack<List<TaskProgressInfo>> callBack){
        taskSrv.getTaskProgressList(param, new IHttpRequestCallBack<List<TaskProgressInfo>>() {
            @Override
            public void onFailure(String result) {
                callBack.onFailure(result);
            }

            @Override
            public void onHttpError() {
                callBack.onHttpError();
            }

            @Override
            public void onError(Throwable throwable) {
                callBack.onFailure(throwable.toString());
            }

            @Override
            public void onSuccess(List<TaskProgressInfo> data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Fills display fields on each task in place: three ownership flags for the signed-in user,
     * and a label-prefixed list of manager names.
     */
    private void parseData(List<TaskInfo> data){
        if (data == null || data.isEmpty()){
            return;
        }

        int len;
        TaskInfo taskInfo;
        List<TaskUserInfo> managers;
        // One builder is reused for every task and reset at the start of each pass.
        StringBuilder sbManagerStr = new StringBuilder(taskMangerLabel);

        String no;
        String name;
        String managerStr;
        TaskUserInfo userInfo;

        for (TaskInfo info : data){
            // Appending the space first makes the builder longer than the label. That keeps the
            // delete start index valid even on the first pass, when only the label is present. The
            // delete then cuts the builder back to the label and one space.
            sbManagerStr.append(" ");
            sbManagerStr.delete(taskMangerLabel.length()+1,sbManagerStr.length());

            taskInfo = info;

            //格式化时间
            formatTime(Long.valueOf(taskInfo.getEndTime()));

            managers = taskInfo.getManagers();
            //责任人
            taskInfo.setManager(isManager(managers));
            //创建者
            taskInfo.setCreator(isCreator(taskInfo.getCreateUser()));
            //参与者
            taskInfo.setMember(isMember(taskInfo.getMembers()));

            // A task without a manager list keeps just the label and a space.
            if (managers == null){
                taskInfo.setManagersStr(sbManagerStr.toString());
                continue;
            }

            len = managers.size();
            for (int i=0; i<len; i++){
                userInfo = managers.get(i);
                if (userInfo == null){
                    continue;
                }
                name = userInfo.getName();
                no = userInfo.getNo();

                managerStr = name.replace(no, "");

                sbManagerStr.append(managerStr);

                // Here the separator follows every index except the last, whereas addTask decides
                // by the builder's length.
                if (i != len - 1){
                    sbManagerStr.append("、");
                }
            }

            taskInfo.setManagersStr(sbManagerStr.toString());
        }

    }

    private void parseTaskComment(List<TaskCommentInfo> list){

    }

    /**
     * Maps grade codes 1 to 4 onto S, A, B and C; any other value, including 0, gives an empty
     * string.
     */
    private String getCommentGrade(int grade){
        String value = "";
        switch (grade){
            case 4:
                value = "C";
                break;
            case 3:
                value = "B";
                break;
            case 2:
                value = "A";
                break;
            case 1:
                value = "S";
                break;
        }

        return value;
    }

    private void parseCheckpoint(List<TaskCheckpointInfo> list){

    }

    /**
     * Returns true when any user in the list has the signed-in user's number; a null or empty list
     * gives false.
     */
    public static boolean isMember(List<TaskUserInfo> usrList){
        String nowNo = AccountApiUtils.getCurrUserNo(false);
        if (usrList != null && !usrList.isEmpty()){

            for (TaskUserInfo usrInfo : usrList){
                if (usrInfo.getNo().equals(nowNo)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Applies the same number comparison as isMember, to a manager list.
     */
    public static boolean isManager(List<TaskUserInfo> usrList){
        String nowNo = AccountApiUtils.getCurrUserNo(false);
        if (usrList != null && !usrList.isEmpty()){

            for (TaskUserInfo usrInfo : usrList){
                if (usrInfo.getNo().equals(nowNo)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True if any entry passes the single-user check below; a null or empty list gives false.
     */
    public static boolean isCreator(List<TaskUserInfo> usrList){
        if (usrList != null && !usrList.isEmpty()){
            for (TaskUserInfo usrInfo : usrList){
                if (isCreator(usrInfo)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares this user's number with the signed-in user's number.
     */
    public static boolean isCreator(TaskUserInfo userInfo){
        String nowNo = AccountApiUtils.getCurrUserNo(false);
        return userInfo.getNo().equals(nowNo);
    }

    /**
     * Every formatter below takes epoch milliseconds and formats in the default time zone and
     * locale. Each builds a new SimpleDateFormat per call, so no formatter instance is shared
     * between calls. E prints the short day-of-week name.
     */
    public static String formatTime(long time){
        Date date = new Date(time);
        return new SimpleDateFormat("yyyy/MM/dd E HH:mm").format(date);
    }

    /**
     * Same as formatTime without the weekday.
     */
    public static String formatTime2(long time){
        Date date = new Date(time);
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(date);
    }

    /**
     * Date and weekday, with no time of day.
     */
    public static String formatTime3(long time){
        Date date = new Date(time);
        return new SimpleDateFormat("yyyy/MM/dd E").format(date);
    }

    /**
     * Dash-separated date with hours and minutes.
     */
    public static String formatTime4(long time){
        Date date = new Date(time);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * Dash-separated date only.
     */
    public static String formatTime5(long time){
        Date date = new Date(time);
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Uses the same pattern as formatTime4.
     */
    public static String formatTime6(long time){
        Date date = new Date(time);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    public static String formatTime7(long time){
        Date date = new Date(time);

        Date nowDate = new Date(System.currentTimeMillis());

        SimpleDateFormat sdf;
        // Date.getYear gives the year minus 1900 for both dates, so the offset cancels and the
        // comparison matches calendar years. A timestamp in the current year therefore drops the
        // year from the output.
        if (date.getYear() == nowDate.getYear()){
            sdf = new SimpleDateFormat("MM/dd E");
        }else {
            sdf = new SimpleDateFormat("yyyy/MM/dd E");
        }
        return sdf.format(date);
    }

    /**
     * Uses the same year rule as formatTime7, but shows hours and minutes instead of the weekday.
     */
    public static String formatTime8(long time){
        Date date = new Date(time);

        Date nowDate = new Date(System.currentTimeMillis());

        SimpleDateFormat sdf;
        if (date.getYear() == nowDate.getYear()){
            sdf = new SimpleDateFormat("MM/dd HH:mm");
        }else {
            sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        }
        return sdf.format(date);
    }

    /**
     * Uses the same year rule, showing both weekday and time.
     */
    public static String formatTime9(long time){
        Date date = new Date(time);

        Date nowDate = new Date(System.currentTimeMillis());

        SimpleDateFormat sdf;
        if (date.getYear() == nowDate.getYear()){
            sdf = new SimpleDateFormat("MM/dd E HH:mm");
        }else {
            sdf = new SimpleDateFormat("yyyy/MM/dd E HH:mm");
        }
        return sdf.format(date);
    }

    //发起一个互助
    public void helpAdd(TaskHelpAddReqParam param, IBaseModelCallBack<TaskHelpAddInfo> callBack){
        taskSrv.helpAdd(param, new IHttpRequestCallBack<TaskHelpAddInfo>() {
            @Override
            public void onFailure(String result) {
                callBack.onFailure(result);
            }

            @Override
            public void onHttpError() {
                callBack.onHttpError();
            }

            @Override
            public void onError(Throwable throwable) {
                callBack.onFailure(throwable.toString());
            }

            @Override
            public void onSuccess(TaskHelpAddInfo helpAddInfo) {
                callBack.onSuccess(helpAddInfo);
            }
        });
    }

    //关闭一个互助
    public void helpClose(int helpId, IBaseModelCallBack<Integer> callBack){
        // Forwards the Integer the service returns for the closed help record.
        taskSrv.helpClose(helpId, new IHttpRequestCallBack<Integer>() {
            @Override
            public void onFailure(String result) {
                callBack.onFailure(result);
            }

            @Override
            public void onHttpError() {
                callBack.onHttpError();
            }

            @Override
            public void onError(Throwable throwable) {
                callBack.onFailure(throwable.toString());
            }

            @Override
            public void onSuccess(Integer s) {
                callBack.onSuccess(s);
            }
        });
    }

    //查看互助信息
    public void helpGet(int helpId, IBaseModelCallBack<TaskHelpInfo> callBack){
        taskSrv.helpGet(helpId, new IHttpRequestCallBack<TaskHelpInfo>() {
            @Override
            public void onFailure(String result) {
                callBack.onFailure(result);
            }

            @Override
            public void onHttpError() {
                callBack.onHttpError();
            }

            @Override
            public void onError(Throwable throwable) {
                callBack.onFailure(throwable.toString());
            }

            @Override
            public void onSuccess(TaskHelpInfo taskHelpInfo) {
                callBack.onSuccess(taskHelpInfo);
            }
        });
    }

    /**
     * Unlike the other calls, this one reports to an IHttpRequestCallBack. It forwards errors
     * through onError with the throwable itself rather than as text.
     */
    public void queryAddressBookByKeyword(String keyword, IHttpRequestCallBack<List<ContactInfo>> callBack){

        new QueryAddressBookByKeywordRequest(keyword).execute(new ISubscriberCallBack<QueryAddressBookByKeywordResponse>() {

            @Override
            public void onNext(QueryAddressBookByKeywordResponse response) {
                // Only a response flagged successful delivers its contact list from getBo;
                // otherwise its message goes to onFailure.
                if (response.isSuccess()){
                    callBack.onSuccess(response.getBo());
                }else {
                    callBack.onFailure(response.getMessage());
                }
            }

            @Override
            public void onHttpError() {
                callBack.onHttpError();
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e);
            }
        });

    }

    /**
     * Wraps the service Single, and the mapping runs when the source emits after the caller
     * subscribes. The page object carries the response's minimum time and its rows.
     */
    public Single<ReqResponseByPage> loadSpaceAllListByPage(String spaceId, long time, int size){
        return taskSrv.loadSpaceAllListByPage(spaceId, time, size).map(new Function<SpaceAllListResponse, ReqResponseByPage>() {
            @Override
            public ReqResponseByPage apply(SpaceAllListResponse spaceAllListResponse) throws Exception {
                ReqResponseByPage responseByPage = new ReqResponseByPage();
                // A null response yields an empty page object whose time and data stay at their
                // defaults.
                if (spaceAllListResponse != null){
                    responseByPage.setTime(spaceAllListResponse.getMinTime());

                    responseByPage.setData(spaceAllListResponse.getRows());
                }

                return responseByPage;
            }
        });
    }

}
