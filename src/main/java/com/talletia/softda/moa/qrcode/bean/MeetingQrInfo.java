package com.talletia.softda.moa.qrcode.bean;

/**
 * What a meeting QR code carries: the conference number and the call it belongs to.
 */
public class MeetingQrInfo
{
    private String confNum;

    private String callID;

    public String getConfNum()
    {
        return confNum;
    }

    public String getCallID()
    {
        return callID;
    }

    @Override
    public String toString()
    {
        return "MeetingQrInfo{confNum='" + confNum + "', callID='" + callID + "'}";
    }
}
