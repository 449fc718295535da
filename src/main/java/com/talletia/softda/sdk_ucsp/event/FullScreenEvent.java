/*
 * Bundles an int position, a full-screen flag and a ConfMember in one mutable holder. The
 * constructor sets all three and each has a plain getter and setter, so a receiver can change the
 * event after creation.
 */
package com.talletia.softda.sdk_ucsp.event;

import com.talletia.softda.sdk_ucsp.bean.ConfMember;

/*
 *@desc : 视频会议全屏事件
 */
public class FullScreenEvent
{


    private int position;

    private boolean isFull;

    /**
     * Kept by reference; null is not rejected.
     */
    private ConfMember confMember;


    public FullScreenEvent(int position, boolean isFull, ConfMember confMember)
    {
        this.position = position;
        this.isFull = isFull;
        this.confMember = confMember;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public boolean isFull()
    {
        return isFull;
    }

    public void setFull(boolean full)
    {
        isFull = full;
    }

    public ConfMember getConfMember()
    {
        return confMember;
    }

    public void setConfMember(ConfMember confMember)
    {
        this.confMember = confMember;
    }
}
