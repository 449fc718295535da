/*
 * Target type for the JSON in MessageTask.taskContent: a task type, a task id and a nested
 * MessageTaskInfo, filled by Jackson through the public fields.
 */
package com.talletia.softda.im.bean;

public class MessageTaskContent
{
    public String taskType;
    
    public String taskId;
    
    public MessageTaskInfo taskInfo;
    
    @Override
    public String toString()
    {
        return String.format("MessageTaskContent [taskType=%s, taskId=%s, taskInfo=%s]", taskType, taskId, taskInfo);
    }
    
}
