/*
 * Holds the two serial-number strings that the notification result classes inherit, and prints
 * both in toString.
 */
package com.talletia.softda.sdk.resource.bean;

public class MtraceBaseData {
    public String streamingNO;  //当前消息流水号
    public String oriTransactionStreamingNO;  //消息原始分组流水号

    @Override
    public String toString() {
        return "MtraceBaseData{" +
                "streamingNO='" + streamingNO + '\'' +
                ", oriTransactionStreamingNO='" + oriTransactionStreamingNO + '\'' +
                '}';
    }
}
