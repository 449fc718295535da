/*
 * Reports one conference call's state change. The call id and state are fixed when the event is
 * made. The rest are optional details that stay at their defaults until set: the display text,
 * whether the conference ended, a result code, and a toast as text or as a resource id.
 */
package com.talletia.softda.sdk_ucsp.event;

/**
 * A state change of a conference call: the call, its new state and what the screen shows for it.
 */
public class ConfStateEvent
{
    private String callId;

    private int confState;

    private String statusDisPlayName;

    private boolean confDead;

    private boolean fromBack;

    private String groupUri;

    private boolean hadSecondaryVideo;

    /**
     * A boxed Boolean, so null means the mic state was not given. Once setMicOpen runs, it holds
     * true or false.
     */
    private Boolean micOpen;

    private int resultCode;

    private String toastContent;

    /**
     * Stays 0 unless set. toastContent is a separate field, and neither setter clears the other.
     */
    private int toastResId;

    public ConfStateEvent(String callId, int confState)
    {
        this.callId = callId;
        this.confState = confState;
    }

    public String getCallId()
    {
        return callId;
    }

    public int getConfState()
    {
        return confState;
    }

    public String getStatusDisPlayName()
    {
        return statusDisPlayName;
    }

    public void setStatusDisPlayName(String statusDisPlayName)
    {
        this.statusDisPlayName = statusDisPlayName;
    }

    public boolean isConfDead()
    {
        return confDead;
    }

    public void setConfDead(boolean confDead)
    {
        this.confDead = confDead;
    }

    public boolean isFromBack()
    {
        return fromBack;
    }

    public void setFromBack(boolean fromBack)
    {
        this.fromBack = fromBack;
    }

    public void setGroupUri(String groupUri)
    {
        this.groupUri = groupUri;
    }

    public boolean isHadSecondaryVideo()
    {
        return hadSecondaryVideo;
    }

    public void setHadSecondaryVideo(boolean hadSecondaryVideo)
    {
        this.hadSecondaryVideo = hadSecondaryVideo;
    }

    public Boolean getMicOpen()
    {
        return micOpen;
    }

    public void setMicOpen(boolean micOpen)
    {
        this.micOpen = micOpen;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public void setResultCode(int resultCode)
    {
        this.resultCode = resultCode;
    }

    public String getToastContent()
    {
        return toastContent;
    }

    public void setToastContent(String toastContent)
    {
        this.toastContent = toastContent;
    }

    public int getToastResId()
    {
        return toastResId;
    }

    public void setToastResId(int toastResId)
    {
        this.toastResId = toastResId;
    }
}
