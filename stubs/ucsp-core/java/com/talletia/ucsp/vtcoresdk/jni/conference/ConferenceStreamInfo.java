package com.talletia.ucsp.vtcoresdk.jni.conference;

/**
 * Stand-in for the video core's stream subscription (a value passed to the native SDK): whose
 * stream, in which window, at which size, and whether it is added (1) or dropped (0).
 */
public class ConferenceStreamInfo
{
    private String userName;
    private int position;
    private String resolution;
    private int addOrDel;

    public ConferenceStreamInfo(String userName, int position, String resolution, int addOrDel)
    {
        this.userName = userName;
        this.position = position;
        this.resolution = resolution;
        this.addOrDel = addOrDel;
    }

    public ConferenceStreamInfo(ConferenceStreamInfo other)
    {
        this(other.userName, other.position, other.resolution, other.addOrDel);
    }

    public String getUserName()
    {
        return userName;
    }

    public int getPosition()
    {
        return position;
    }

    public int getaddOrDel()
    {
        return addOrDel;
    }

    public void setaddOrDel(int addOrDel)
    {
        this.addOrDel = addOrDel;
    }
}
