/*
 * Records one public-account chat session summary in public fields, with matching key-name
 * constants. Snapshots order by their time string, read as epoch milliseconds, so sorting puts
 * older sessions first.
 */
package com.talletia.softda.moa.pubaccount.bean;

import com.talletia.softda.util.UcsLog;

import java.io.Serializable;
import java.util.Date;

public class PubAccSessionSnapShot implements Serializable,
        Comparable<PubAccSessionSnapShot> {

    private static final long serialVersionUID = 1L;

    private static final String TAG = "PubAccSessionSnapShot";

    /**
     * pubaccid
     */
    public static final String PUBACCID = "pubAccId";

    /**
     * UserUri
     */
    public static final String USERURI = "userUri";

    /**
     * Title
     */
    public static final String TITLE = "title";

    /**
     * time
     */
    public static final String TIME = "time";

    /**
     * unread count
     */
    public static final String UNREADCOUNT = "unreadcnt";

    /**
     * id
     */
    public static final String ID = "id";

    /**
     * ext1
     */
    public static final String EXT1 = "ext1";

    /**
     * ext2
     */
    public static final String EXT2 = "ext2";

    /**
     * ext3
     */
    public static final String EXT3 = "ext3";
    
    /**
     * msgId
     */
    public static final String MSGID = "msgId";
    

    public int id;

    public String pubAccId;

    public String userUri;

    public String title;

    public String time;

    /**
     * Starts at zero, so a snapshot built without a count reports no unread messages.
     */
    public int unReadCount = 0;

    public String ext1;

    public String ext2;

    public String ext3;

    public String msgId;

    /**
     * Parses both times with Long.valueOf, so "1000" against "2000" gives -1. A null or
     * non-numeric time throws, is logged, and leaves the result 0, so such a snapshot compares
     * equal to every other.
     */
    @Override
    public int compareTo(PubAccSessionSnapShot oth) {
        int result = 0;
        try {
            Date thisTime = new Date(Long.valueOf(this.time));
            Date othTime = new Date(Long.valueOf(oth.time));
            if (thisTime.before(othTime)) {
                result = -1;
            } else if (othTime.before(thisTime)) {
                result = 1;
            }
        } catch (Exception e) {
            UcsLog.d(TAG, "compareTo is Error !  this.time:" + this.time
                    + " oth.time: " + oth.time);
        }
        return result;
    }

    @Override
    public String toString() {
        // id and unReadCount use %d and print as integers; null string fields print as null.
        return String
                .format("PubAccSessionSnapShot{id:%d,pubAccId:%s,userUri:%s,title:%s,time:%s,unReadCount:%d,ext1:%s,ext2:%s,ext3:%s,msgId:%s}",
                        id, pubAccId, userUri, title, time, unReadCount, ext1,
                        ext2, ext3, msgId);
    }
}
