/*
 * Carries a click from a conference control. The value what is fixed when the event is made. The
 * other fields are optional extras that stay 0, false or null until set.
 */
package com.talletia.softda.sdk_ucsp.event;

/**
 * A click on a conference control; what tells which control (and the answer it asks for).
 */
public class ConfClickEvent
{
    private int what;

    /**
     * Stays 0 until setClickStatus is called.
     */
    private int clickStatus;

    private boolean isFromGroupAudio;

    private String strData;

    private String toastContent;

    public ConfClickEvent(int what)
    {
        this.what = what;
    }

    public int getWhat()
    {
        return what;
    }

    public int getClickStatus()
    {
        return clickStatus;
    }

    public void setClickStatus(int clickStatus)
    {
        this.clickStatus = clickStatus;
    }

    public boolean getIsFromGroupAudio()
    {
        return isFromGroupAudio;
    }

    public void setIsFromGroupAudio(boolean isFromGroupAudio)
    {
        this.isFromGroupAudio = isFromGroupAudio;
    }

    public String getStrData()
    {
        return strData;
    }

    /**
     * Returns the event itself, so the string can be set in the same expression that creates it.
     */
    public ConfClickEvent setStrData(String strData)
    {
        this.strData = strData;
        return this;
    }

    public String getToastContent()
    {
        return toastContent;
    }

    public void setToastContent(String toastContent)
    {
        this.toastContent = toastContent;
    }
}
