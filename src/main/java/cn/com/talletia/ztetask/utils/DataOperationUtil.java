/*
 * Converts between the task module's user and task entities and the app-wide ContactInfo model.
 * The list converters build fresh lists element by element through the single-item converters. The
 * task converter flattens a TaskDetailInfo into a TaskInfo row, including a readable managers line
 * built from the localized label.
 */
package cn.com.talletia.ztetask.utils;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.entity.TaskDetailInfo;
import cn.com.talletia.ztetask.entity.TaskInfo;
import cn.com.talletia.ztetask.entity.TaskProgressInfo;
import cn.com.talletia.ztetask.entity.TaskUserInfo;

import java.util.ArrayList;
import java.util.List;

public class DataOperationUtil {

    public static ContactInfo taskUserInfo2ContactInfo(TaskUserInfo taskUserInfo){
        ContactInfo contactInfo = new ContactInfo();
        // A null user gives an empty ContactInfo rather than null, so list results keep one entry
        // per input element.
        if(taskUserInfo == null) {
            return contactInfo;
        }

        String employeeShortId = taskUserInfo.getNo();
        String name = taskUserInfo.getName();
        contactInfo.setEmployeeShortId(employeeShortId);
        // Display names seem to embed the short id, so it is removed: name "Alice1001" with no
        // "1001" becomes "Alice".
        contactInfo.setName(name.replace(employeeShortId,""));
        contactInfo.setHeadIcon(taskUserInfo.getPortrait());
        return contactInfo;
    }

    public static List<ContactInfo> taskUserInfo2ContactInfo(List<TaskUserInfo> userInfos){
        List<ContactInfo> contactInfos = new ArrayList<>();
        // A null list gives an empty list, and null elements still map to empty contacts.
        if(userInfos == null) return contactInfos;
        for (TaskUserInfo info : userInfos){
            contactInfos.add(taskUserInfo2ContactInfo(info));
        }
        return contactInfos;
    }

    public static List<TaskUserInfo> contactInfo2TaskUserInfo(List<ContactInfo> contactInfos){
        List<TaskUserInfo> taskUserInfos = new ArrayList<>();
        if(contactInfos == null) return taskUserInfos;
        for (ContactInfo info : contactInfos){
            // Each contact is converted back by TaskUserInfo.getTaskMemberInfo.
            taskUserInfos.add(TaskUserInfo.getTaskMemberInfo(info));

        }
        return taskUserInfos;
    }


    public static TaskInfo taskDetailInfo2TaskInfo(TaskDetailInfo taskDetailInfo){
        // Unlike the list converters, a null detail returns null rather than an empty object.
        if(taskDetailInfo == null) return  null;
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.setId(taskDetailInfo.getId());
        taskInfo.setName(taskDetailInfo.getName());
        taskInfo.setLightStatus(taskDetailInfo.getLightStatus());
        // The end time is stored as its string form.
        taskInfo.setEndTime(String.valueOf(taskDetailInfo.getEndTime()));
        TaskProgressInfo progressInfo = taskDetailInfo.getProgress();
        taskInfo.setCurrentValue(progressInfo.getCurrentValue());
        taskInfo.setLightRemark(progressInfo.getRemark());
        StringBuilder managersStr = new StringBuilder();
        List<TaskUserInfo> taskUserInfoList = taskDetailInfo.getManagers();
        // The line starts as the localized manager label plus a full-width colon and a space. With
        // no manager list, only this prefix is stored.
        managersStr.append(BaseApp.Companion.getInstance().getString(R.string.task_manager))
                .append("：")
                .append(" ");
        if(taskUserInfoList == null){
            taskInfo.setManagersStr(managersStr.toString());
            return taskInfo;
        }
        int verifySize = taskUserInfoList.size();

        for(int verifyCount = 0; verifyCount < verifySize; verifyCount++){

            TaskUserInfo taskUserInfo = taskUserInfoList.get(verifyCount);
            if(taskUserInfo != null) {
                String name = taskUserInfo.getName();
                managersStr.append(name.replace(taskUserInfo.getNo(), ""));
                // Names are joined with "、" by index, so managers [Alice1001, Bob1002] give
                // "label： Alice、Bob". Null entries add nothing.
                if(verifyCount != verifySize - 1 ){
                    managersStr.append("、");
                }
            }
        }
        taskInfo.setManagersStr(managersStr.toString());
        return taskInfo;
    }
}
