/*
 * Describes one approval operation offered on a to-do, with its code, display name, node type and
 * type, all plain settable strings. isTransfer tells a transfer apart from other operations by
 * comparing the code as text.
 */
package cn.com.talletia.approval.entity;

import java.io.Serializable;

/**
 * 审批操作项 (agree, refuse, feedback, transfer, ...).
 */
public class OperateEntity implements Serializable {
    // 操作编码: 1 同意, 2 驳回, 7777 转交, ...
    private String operateCode;
    private String operateName;
    private String operateNodeType;
    // "REQ": 需要填写意见
    private String operateType;

    public String getOperateCode() {
        return operateCode;
    }

    public void setOperateCode(String operateCode) {
        this.operateCode = operateCode;
    }

    public String getOperateName() {
        return operateName;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public String getOperateNodeType() {
        return operateNodeType;
    }

    public void setOperateNodeType(String operateNodeType) {
        this.operateNodeType = operateNodeType;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    /**
     * 是否转交操作
     */
    public boolean isTransfer() {
        // The constant is turned into text and compared against operateCode, so a null code gives
        // false rather than throwing.
        return String.valueOf(cn.com.talletia.approval.commonutils.ApproveConstant.OPERATE_CODE_TRANSFER).equals(operateCode);
    }
}
