/*
 * Holds the detail of one to-do awaiting the user's approval, filled from the server's answer and
 * read only through getters, as the class has no setters. Besides the title, submitter, date and
 * content fields, it carries what the approval step needs: the operations the user may choose, the
 * extension form controls and drop-down options, and the candidates for the next approver. Any
 * field, lists included, stays null when the answer omits it, so callers check before iterating.
 */
package cn.com.talletia.approval.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 待办详情
 */
public class ApproveTodoDetailInfo implements Serializable {
    private String id;
    private String reqTitle;
    private String appCode;
    private String submitterName;
    private String submitterId;
    private String createDate;
    private String imgUrl;
    // 签收提示语
    private String completedSignMsg;
    // 申请内容
    private ArrayList<KeyValue> auditOutlineContent;
    // 审批记录
    private ArrayList<ApproveOpinion> opinions;
    private ArrayList<ApproveAttachs> attachs;
    private ArrayList<OperateEntity> operateList;
    // 扩展控件
    private ArrayList<KeyValue> extendControl;
    // 下拉框
    private ArrayList<KeyValue> droplists;
    // 下一步审批人
    private ArrayList<NextApprover> nextApprover;

    public String getId() {
        return id;
    }

    public String getReqTitle() {
        return reqTitle;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getSubmitterName() {
        return submitterName;
    }

    public String getSubmitterId() {
        return submitterId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCompletedSignMsg() {
        return completedSignMsg;
    }

    public ArrayList<KeyValue> getAuditOutlineContent() {
        return auditOutlineContent;
    }

    public ArrayList<ApproveOpinion> getOpinions() {
        return opinions;
    }

    public ArrayList<ApproveAttachs> getAttachs() {
        return attachs;
    }

    public ArrayList<OperateEntity> getOperateList() {
        return operateList;
    }

    public ArrayList<KeyValue> getExtendControl() {
        return extendControl;
    }

    public ArrayList<KeyValue> getDroplists() {
        return droplists;
    }

    public ArrayList<NextApprover> getNextApprover() {
        return nextApprover;
    }
}
