/*
 * Serializable record of a message task with ids, file and processing states, three extra strings
 * and a JSON taskContent. Each string constant equals the name of one of the eleven fields, and
 * the int constants give the fileState values 0 to 2 and the dealStatus values 0 to 3.
 * getMessageTaskContent parses taskContent with Jackson on first use and caches the result in a
 * transient field, so a deserialized copy parses it again.
 */
package com.talletia.softda.im.bean;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.io.Serializable;

public class MessageTask
    implements Serializable
{
    private static final String TAG = "MessageTask";
    
    private static final long serialVersionUID = 1L;
    
    public static final int FILESTATE_DOWNED = 1;
    
    public static final int FILESTATE_FAILED = 2;
    
    public static final int FILESTATE_UNDOWN = 0;
    
    public static final String MSGID = "msgId";
    
    public static final String FILESTATE = "fileState";
    
    public static final String EXT1 = "ext1";
    
    public static final String EXT2 = "ext2";
    
    public static final String EXT3 = "ext3";
    
    public static final String USERURI = "userUri";
    
    public static final String DEALSTATUS = "dealStatus";
    
    public static final int DEALSTATUS_DEALED = 2;
    
    public static final int DEALSTATUS_FAILED = 3;
    
    public static final int DEALSTATUS_INIT = 0;
    
    public static final int DEALSTATUS_UNDEAL = 1;
    
    public static final String ID = "id";
    
    public static final String TASKID = "taskId";
    
    public static final String TASKCONTENT = "taskContent";
    
    public static final String TASKTIME = "taskTime";
    
    public int id;
    
    public String msgId;
    
    public int fileState;
    
    public String ext1;
    
    public String ext2;
    
    public String ext3;
    
    public String taskId;
    
    public String userUri;
    
    public String taskContent;
    
    public int dealStatus;
    
    public String taskTime;
    
    /**
     * Transient, so serialization leaves it out and it is rebuilt from taskContent when needed.
     */
    private transient MessageTaskContent messageTaskContent;
    
    public MessageTaskContent getMessageTaskContent()
    {
        // Parses only while nothing is cached and taskContent is not empty; a parse failure is
        // logged and null is returned, and since nothing is cached the next call tries again.
        if (messageTaskContent == null && !SystemUtil.isNullOrEmpty(this.taskContent))
        {
            UcsLog.d("MessageTask", "getMessageTaskContent() taskContent:" + taskContent);
            ObjectMapper om = new ObjectMapper();
            try {
                // Jackson maps JSON keys to the public fields taskType, taskId and taskInfo; by
                // default an unknown key makes readValue throw, which ends up in the catch.
                this.messageTaskContent = om.readValue(this.taskContent, MessageTaskContent.class);
            } catch (Exception e) {
                UcsLog.d("MessageTask", "getMessageTaskContent() error:" + e.toString());
            }
        }
        return this.messageTaskContent;
    }
    
    @Override
    public String toString()
    {
        // The int fields are passed boxed, and %s prints them through toString.
        return String.format("MessageTask [id=%s, msgId=%s, fileState=%s, taskId=%s, userUri=%s, taskContent=%s, dealStatus=%s, taskTime=%s, ext1=%s, ext2=%s, ext3=%s]",
                             id, msgId, fileState, taskId, userUri, taskContent, dealStatus, taskTime, ext1, ext2, ext3);
    }
    
}
