/*
 * Gson record of one task comment. It maps the server's snake_case keys onto its fields through
 * @SerializedName.
 */
package cn.com.talletia.ztetask.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 任务评价: a comment on a task with its author, time and grade (0 none, 1 to 4 as S/A/B/C).
 */
public class TaskCommentInfo implements Serializable {
    @SerializedName("comment_user")
    private TaskUserInfo commentUser;
    @SerializedName("content")
    private String content;
    /**
     * The create_time key fills createTimeFormat, so this field holds the server's value as a
     * string.
     */
    @SerializedName("create_time")
    private String createTimeFormat;
    /**
     * If the grade key is missing, Gson leaves the int at its default of 0.
     */
    @SerializedName("grade")
    private int grade;
    @SerializedName("grade_flag")
    private String gradeFlag;

    public TaskUserInfo getCommentUser() {
        return commentUser;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTimeFormat() {
        return createTimeFormat;
    }

    public int getGrade() {
        return grade;
    }

    public String getGradeFlag() {
        return gradeFlag;
    }
}
