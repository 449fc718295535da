/*
 * Extends the base notification with a local notice type and an upload progress value, so one
 * object carries both progress and the inherited success and error details.
 */
package com.talletia.softda.sdk.resource.bean;

public class ResourceLogFileTransNotifyPara extends NotifyBaseData{
    public int    notifyType; //本地使用的通知类型
    public float  uploadProgress; //上传进度

    @Override
    public String toString() {
        // Repeats every inherited field after its own two, since it replaces the parent toString
        // entirely.
        return "ResourceLogFileTransNotifyPara{" +
                "notifyType=" + notifyType +
                ", uploadProgress=" + uploadProgress +
                ", success=" + success +
                ", result=" + result +
                ", errorSource=" + errorSource +
                ", errorReason='" + errorReason + '\'' +
                ", hadDeal=" + hadDeal +
                ", streamingNO='" + streamingNO + '\'' +
                ", oriTransactionStreamingNO='" + oriTransactionStreamingNO + '\'' +
                '}';
    }
}
