/*
 * Processes pending message-deletion tasks on a single background thread, retrying each task up to
 * three times and reporting every outcome. runTasksAsync queues one pass over
 * MessageTaskUtil.getUnDealTasks(). For each task it checks the content and info, picks an ImUtil
 * deletion call from taskType, then records a deal status through MessageTaskUtil and reports the
 * task id, description and code through OcxNative. dealFailedResult is the shared failure path for
 * both validation errors and exhausted retries. After a pass over a non-null list, one message is
 * posted to the WeChatFragment UI.
 */
package com.talletia.softda.service;

import android.os.Message;

import com.talletia.softda.MainService;
import com.talletia.softda.customexception.MessageTaskException;
import com.talletia.softda.im.bean.MessageTask;
import com.talletia.softda.im.bean.MessageTaskContent;
import com.talletia.softda.im.bean.MessageTaskInfo;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.MessageTaskUtil;
import com.talletia.softda.util.UcsLog;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class MessageTaskScheduledService
{
    public static String logTag = MessageTaskScheduledService.class.getSimpleName();

    /**
     * One shared thread, so passes queued by repeated runTasksAsync calls run one after another in
     * submission order, never overlapping.
     */
    public static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Returns at once; the pass runs later on the scheduler thread.
     */
    public static void runTasksAsync()
    {
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                UcsLog.d(logTag, "Task running.");
                // Declared outside the task loop and reset at the start of each attempt, so one
                // task's error never decides another task's outcome.
                int errorCode = 0;
                String errorDesc = null;
                // A null list ends the pass with no status updates, reports or UI message.
                List<MessageTask> tmpTasks = MessageTaskUtil.getUnDealTasks();

                if (tmpTasks != null)
                {
                    // The label lets the validation and unknown-type branches inside the retry
                    // loop drop the current task and move on to the next one.
                    taskLoop:
                    for(MessageTask task : tmpTasks)
                    {
                        UcsLog.d(logTag, "task:" + task);

                        // Null entries are skipped without a status update or report.
                        if(task == null)
                        {
                            UcsLog.d(logTag, "task is null.");
                            continue;
                        }

                        MessageTaskContent taskContent = task.getMessageTaskContent();
                        UcsLog.d(logTag, "taskContent:" + taskContent);

                        // Missing content or info is reported at once with code 501 and is never
                        // retried.
                        if(taskContent == null)
                        {
                            errorDesc = "taskContent is null. taskId=" + task.taskId;
                            errorCode = 501;
                            dealFailedResult(task.msgId, task.taskId, errorDesc, errorCode);

                            continue;
                        }

                        MessageTaskInfo taskInfo = taskContent.taskInfo;

                        if(taskInfo == null)
                        {
                            errorDesc = "taskInfo is null. taskId=" + task.taskId;
                            errorCode = 501;
                            dealFailedResult(task.msgId, task.taskId, errorDesc, errorCode);

                            continue;
                        }

                        String taskType = taskContent.taskType;

                        // Up to 3 attempts; -1 marks a successful run
                        int tryTime = 0;

                        // -1 exits as success; three failures give tryTime 0→1→2→3 and exit with
                        // errorCode still set, for example 503 after three thrown exceptions.
                        while (tryTime > -1 && tryTime < 3)
                        {
                            // Cleared per attempt so a retry that succeeds leaves errorCode at 0
                            // rather than the previous attempt's code.
                            errorCode = 0;
                            errorDesc = null;

                            if("DELMSG_GROUP_LIST".equals(taskType))
                            {
                                List<String> groupList = taskInfo.groupList;

                                if(groupList == null || groupList.size() < 0)
                                {
                                    errorDesc = "DELMSG_GROUP_LIST groupList is null! taskId=" + task.taskId;
                                    errorCode = 501;
                                    dealFailedResult(task.msgId, task.taskId, errorDesc, errorCode);

                                    continue taskLoop;
                                }

                                // errorCode is not cleared between groups, so a failure on any
                                // group marks the whole attempt failed, and a retry deletes every
                                // group again.
                                for(String groupId : groupList)
                                {
                                    try
                                    {
                                        ImUtil.deleteGroupMessages(groupId, false, taskInfo.startTime, taskInfo.endTime);
                                    }
                                    catch (MessageTaskException e)
                                    {
                                        errorCode = e.code;
                                        errorDesc = e.message;
                                    }
                                    catch (Exception e)
                                    {
                                        errorCode = 503;
                                        errorDesc = e.getMessage();
                                    }
                                }
                            }
                            else if("DELMSG_ALL_GROUP".equals(taskType))
                            {
                                try
                                {
                                    ImUtil.deleteMessagesByType(1, false,taskInfo.startTime, taskInfo.endTime);
                                }
                                catch (MessageTaskException e)
                                {
                                    errorCode = e.code;
                                    errorDesc = e.message;
                                }
                                catch (Exception e)
                                {
                                    errorCode = 503;
                                    errorDesc = e.getMessage();
                                }
                            }
                            else if("DELMSG_ALL_USER".equals(taskType))
                            {
                                try
                                {
                                    ImUtil.deleteMessagesByType(0, false,taskInfo.startTime, taskInfo.endTime);
                                }
                                catch (MessageTaskException e)
                                {
                                    errorCode = e.code;
                                    errorDesc = e.message;
                                }
                                catch (Exception e)
                                {
                                    errorCode = 503;
                                    errorDesc = e.getMessage();
                                }
                            }
                            else
                            {
                                // An unknown type is reported with 502 and is never retried.
                                errorDesc = "unknown taskType:" + taskType + " taskId=" + task.taskId;
                                errorCode = 502;
                                dealFailedResult(task.msgId, task.taskId, errorDesc, errorCode);

                                continue taskLoop;
                            }

                            // Only a positive code counts as a failure here, so an exception
                            // carrying a code of 0 or below ends the loop as success.
                            if(errorCode > 0)
                            {
                                tryTime ++;
                                UcsLog.d(logTag, "retry count:" + tryTime +" errorCode:" + errorCode + " errorDesc:" + errorDesc);
                                try
                                {
                                    // The 10-second pause also follows the third failure, so a
                                    // task that always fails holds the thread for about 30 seconds
                                    // before it is reported.
                                    Thread.sleep(10000L);
                                }
                                catch (InterruptedException e)
                                {
                                    // An interruption only cuts this pause short, and the loop
                                    // carries on with the next attempt.
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                tryTime = -1;
                            }
                        }

                        // Zero here means the last attempt succeeded, since every failing path
                        // either reached dealFailedResult already or left a positive code after
                        // three tries.
                        if(errorCode == 0)
                        {
                            // Success records status 2 and reports the task with a null
                            // description and code 0, through the same native call with 5 that
                            // dealFailedResult uses.
                            MessageTaskUtil.updateDealStatus(task.msgId, 2);

                            boolean isReportSuccess = OcxNative.jni_bIMSDispUICmdMethod_11(
                                5,
                                task.taskId, errorDesc, errorCode);
                            UcsLog.d(logTag, " isReportSuccess:" + isReportSuccess);
                        }
                        else
                        {
                            dealFailedResult(task.msgId, task.taskId, errorDesc, errorCode);
                        }
                    }

                    // Sent once per pass after all tasks, including when the list is empty.
                    Message message = Message.obtain();
                    message.what = 160403;
                    MainService.sendMessageToUi(message, "WeChatFragment");
                }
            }
        };

        scheduler.execute(runnable);
    }

    /**
     * Logs the failure, records status 3 for msgId, and reports taskId with the given description
     * and code; both the validation checks and the post-retry check call it.
     */
    public static void dealFailedResult(String msgId, String taskId, String errorDesc, int errorCode)
    {
        UcsLog.d(logTag, "dealFailedResult："
            + "msgId:"+ msgId
            + " taskId:" + taskId
            + " errorDesc:" + errorDesc
            + " errorCode:" + errorCode);

        MessageTaskUtil.updateDealStatus(msgId, 3);

        boolean isReportSuccess = OcxNative.jni_bIMSDispUICmdMethod_11(
            5,
            taskId,
            errorDesc,
            errorCode);
        UcsLog.d(logTag, " isReportSuccess:" + isReportSuccess);
    }
}
