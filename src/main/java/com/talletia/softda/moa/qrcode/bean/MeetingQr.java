package com.talletia.softda.moa.qrcode.bean;

/**
 * A scanned meeting QR code (JSON): the action it asks for and the meeting it names.
 */
public class MeetingQr
{
    private String action;

    private MeetingQrInfo actionInfo;

    public String getAction()
    {
        return action;
    }

    public MeetingQrInfo getActionInfo()
    {
        return actionInfo;
    }

    @Override
    public String toString()
    {
        return "MeetingQr{action='" + action + "', actionInfo=" + actionInfo + "}";
    }
}
