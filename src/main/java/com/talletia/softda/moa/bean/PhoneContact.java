package com.talletia.softda.moa.bean;

import java.io.Serializable;

/**
 * A contact of the phone's address book. status: 0 not a user of the app, 1 a user not yet a
 * friend, 2 a friend.
 */
public class PhoneContact implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String name;
    public String phone;
    public String uri;
    public String photoId;
    public String pinyin;
    public String initials;
    public int status;
    /** 0: added or renamed on the phone, 1: deleted from the phone (kept for the next upload). */
    public int opertype;
    /** 0: not yet uploaded, 1: uploaded. */
    public int syncstatus;

    @Override
    public String toString()
    {
        return "PhoneContact[" + name + ", " + phone + ", status=" + status + ", opertype=" + opertype + "]";
    }
}
