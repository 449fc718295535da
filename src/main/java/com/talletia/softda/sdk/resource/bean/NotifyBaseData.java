/*
 * Adds a success flag, an error code, an error source and reason, and a handled flag on top of the
 * inherited serial numbers; the log file transfer notice extends it further.
 */
package com.talletia.softda.sdk.resource.bean;

/**
 * UC和SDK中返回的结果的基础数据
 */
public class NotifyBaseData extends MtraceBaseData{
    public boolean success; //业务是否处理成功
    public long result; //响应码-业务处理错误码
    public int  errorSource; // 错误原因 0-无错误；1-promse错误（聊天专用）;2-xmpp错误;3-ncserver错误；4-filesrv错误；5-M老协议错误
    public String errorReason; //操作返回结果出错的原因
    public boolean hadDeal; //业务是否已处理

    @Override
    public String toString() {
        // Lists its own fields first, then the two inherited ones.
        return "NotifyBaseData{" +
                "success=" + success +
                ", result=" + result +
                ", errorSource=" + errorSource +
                ", errorReason='" + errorReason + '\'' +
                ", hadDeal=" + hadDeal +
                ", streamingNO='" + streamingNO + '\'' +
                ", oriTransactionStreamingNO='" + oriTransactionStreamingNO + '\'' +
                '}';
    }
}
