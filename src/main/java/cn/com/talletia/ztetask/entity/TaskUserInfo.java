/*
 * Person attached to a task, such as a creator, manager or member, built from a contact or cleaned
 * in place. Both helpers strip the person's number out of the Chinese and English names and fall
 * back to the Chinese name when no English name is left to use.
 */
package cn.com.talletia.ztetask.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.com.talletia.app.base.data.api.model.ContactInfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskUserInfo implements Serializable{
    private String name;
    private String no;
    private String portrait;
    @SerializedName("name_en")
    private String nameEn;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    /**
     * Never returns null. A null contact yields an empty object, and any exception while copying
     * is printed and leaves a partly filled object.
     */
    @NonNull
    public static TaskUserInfo getTaskMemberInfo(ContactInfo contactInfo) {
        TaskUserInfo taskUserInfo = new TaskUserInfo();
        if (null != contactInfo) {
            try {
                taskUserInfo.setNo(contactInfo.getEmployeeShortId());
                String name = contactInfo.getName();
                // replaceAll treats the short id as a regex and removes every match. For example,
                // name "Li Wei12345" with id "12345" becomes "Li Wei". If either value is empty,
                // the name field is not set at all.
                if (!TextUtils.isEmpty(contactInfo.getName()) &&
                        !TextUtils.isEmpty(contactInfo.getEmployeeShortId())) {
                    name = contactInfo.getName().replaceAll(contactInfo.getEmployeeShortId(), "");
                    taskUserInfo.setName(name);
                }
                // When the English name or the id is empty, the local name is used instead: the
                // stripped name if it was set above, otherwise the contact's raw name.
                if (!TextUtils.isEmpty(contactInfo.getNameEn()) &&
                        !TextUtils.isEmpty(contactInfo.getEmployeeShortId())) {
                    taskUserInfo.setNameEn(contactInfo.getNameEn().
                            replaceAll(contactInfo.getEmployeeShortId(), ""));
                } else {
                    taskUserInfo.setNameEn(name);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return taskUserInfo;
    }
    /**
     * Mutates and returns the same instance. The name and the number must both be non-null, or the
     * replaceAll call throws a NullPointerException that is not caught.
     */
    @NonNull
    public static TaskUserInfo converTaskMemberInfo(TaskUserInfo taskMemberInfo) {
        String name = taskMemberInfo.getName().replaceAll(taskMemberInfo.getNo(), "");
        taskMemberInfo.setName(name);
        // An empty English name takes the already stripped Chinese name, so both names end up
        // without the number.
        if (!TextUtils.isEmpty(taskMemberInfo.getNameEn())) {
            taskMemberInfo.setNameEn(taskMemberInfo.getNameEn().replaceAll(taskMemberInfo.getNo(), ""));
        } else {
            taskMemberInfo.setNameEn(name);
        }
        return taskMemberInfo;
    }
}
