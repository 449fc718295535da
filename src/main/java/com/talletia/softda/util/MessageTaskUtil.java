/*
 * Maps MessageTask objects to and from rows of the message_task table through DatabaseService.
 * saveTask, batchReplaceTask2, updateTask and updateDealStatus build ContentValues from a task's
 * fields under matching column names. getUnDealTasks and getMessageTask run raw queries and turn
 * each cursor row into a MessageTask through readTask. msgId is the key that every lookup,
 * existence check and update matches on. The methods that open the database handle themselves
 * catch and log exceptions, so their callers get null or 0 rather than an exception.
 */
package com.talletia.softda.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.v4.util.SimpleArrayMap;

import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.MessageTask;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class MessageTaskUtil
{
	public static SimpleArrayMap<String, Integer> taskCountMap = new SimpleArrayMap<String, Integer>();

	/**
	 * Writes every field except id. readTask reads id back from the row, so its value comes from
	 * the table. Returns what DatabaseService.insert reports for the insert.
	 */
	public static long saveTask(MessageTask data)
	{
		UcsLog.d("MessageTaskUtil", "saveMessageTask() data[" + data + "]");
		ContentValues initialValues = new ContentValues();
		initialValues.put("msgId", data.msgId);
		initialValues.put("userUri", data.userUri);
		initialValues.put("taskId", data.taskId);
		initialValues.put("fileState", data.fileState);
		initialValues.put("taskContent", data.taskContent);
		initialValues.put("dealStatus", data.dealStatus);
		initialValues.put("taskTime", data.taskTime);
		initialValues.put("ext1", data.ext1);
		initialValues.put("ext2", data.ext2);
		initialValues.put("ext3", data.ext3);
		long insertRowID = DatabaseService.insert("message_task", initialValues);
		UcsLog.d("MessageTaskUtil", "insertRowID=" + insertRowID);
		return insertRowID;
	}
	
	/**
	 * Reads the row the cursor is positioned on now, so callers must move the cursor first.
	 * getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, and the catch
	 * blocks of both query methods absorb it.
	 */
	public static MessageTask readTask(Cursor c)
	{
		MessageTask data = new MessageTask();
		data.id = c.getInt(c.getColumnIndexOrThrow("id"));
		data.msgId = c.getString(c.getColumnIndexOrThrow("msgId"));
		data.taskId = c.getString(c.getColumnIndexOrThrow("taskId"));
		data.userUri = c.getString(c.getColumnIndexOrThrow("userUri"));
		data.taskContent = c.getString(c.getColumnIndexOrThrow("taskContent"));
		data.fileState = c.getInt(c.getColumnIndexOrThrow("fileState"));
		data.dealStatus = c.getInt(c.getColumnIndexOrThrow("dealStatus"));
		data.taskTime = c.getString(c.getColumnIndexOrThrow("taskTime"));
		data.ext1 = c.getString(c.getColumnIndexOrThrow("ext1"));
		data.ext2 = c.getString(c.getColumnIndexOrThrow("ext2"));
		data.ext3 = c.getString(c.getColumnIndexOrThrow("ext3"));
		return data;
	}
	
	/**
	 * 获取所有未处理消息任务
	 */
	public static List<MessageTask> getUnDealTasks()
	{
		UcsLog.d("MessageTaskUtil", "getUnDealList ");
		long startTime = System.nanoTime();
		Cursor c = null;
		// Stays null when no row matches or the query fails, so callers get null rather than an
		// empty list.
		List<MessageTask> unDealList = null;
		try {
			SQLiteDatabase db = DatabaseService.getDatabase();
			// The doc comment calls rows with dealStatus 1 unprocessed. The value is bound as a
			// string argument, not spliced into the SQL.
			c = db.rawQuery("select * from message_task where dealStatus=?", new String[] { String.valueOf(1) });
			if (c != null && c.getCount() > 0)
			{
				unDealList = new ArrayList<MessageTask>();
				
				int count = c.getCount();
				UcsLog.d("MessageTaskUtil", "getUnDealList count["+ count + "]");
				for (int i = 0; i < count; i++)
				{
					// Required before readTask, which reads only the current row.
					c.moveToPosition(i);
					/** 获取消息任务信息 */
					MessageTask data = readTask(c);
					unDealList.add(data);
				}
			}
			
		} catch (Exception e)
		{
			e.printStackTrace();
			UcsLog.d("MessageTaskUtil", e.getStackTrace().toString());
		}finally{
		    // Closing in finally releases the cursor even when readTask throws partway. Any tasks
		    // already added stay in unDealList and are still returned.
		    if(c != null && !c.isClosed())
		    	c.close();
		}
		long endTime = System.nanoTime();
		// Integer division of nanoseconds by 1,000,000 gives whole milliseconds; for example,
		// 2,500,000 ns logs as 2ms.
		UcsLog.d("MessageTaskUtil", "getUnDealList took " + (endTime - startTime) / 1000000 + "ms");
		return unDealList;
	}
	
	/**
	 * 更新消息任务处理状态
	 * @param msgId
	 * @param dealStatus
	 */
	public static void updateDealStatus(String msgId, int dealStatus)
	{
		UcsLog.d("MessageTaskUtil", "updateDealStatus  begin. msgId:" + msgId + " dealStatus:" + dealStatus);

		SQLiteDatabase db = DatabaseService.getDatabase();
		try
		{
			ContentValues cv = new ContentValues();
			cv.put("dealStatus", dealStatus);

			// Changes every row with this msgId. The row count is discarded, and a failure only
			// prints a stack trace.
			db.update("message_task", cv, "msgId=?", new String[] { msgId });
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		UcsLog.d("MessageTaskUtil", "updateDealStatus  end");
	}
	
	/**
	 * 批量替换消息任务
	 * @param datas
	 */
	public static void batchReplaceTask2(List<MessageTask> datas) {
		UcsLog.d("MessageTaskUtil", "batchReplaceTask()");
		// One ContentValues per task, with the same columns as saveTask and id left out.
		List<ContentValues> msgs = new ArrayList<ContentValues>();
		if (null != datas){
			for (MessageTask task : datas) {
				UcsLog.d("MessageTaskUtil", "batchReplaceTask() task[" + task + "]");
				ContentValues initialValues = new ContentValues();
				initialValues.put("msgId", task.msgId);
				initialValues.put("userUri", task.userUri);
				initialValues.put("taskId", task.taskId);
				initialValues.put("fileState", task.fileState);
				initialValues.put("taskContent", task.taskContent);
				initialValues.put("dealStatus", task.dealStatus);
				initialValues.put("taskTime", task.taskTime);
				initialValues.put("ext1", task.ext1);
				initialValues.put("ext2", task.ext2);
				initialValues.put("ext3", task.ext3);

				msgs.add(initialValues);
			}
			// A null or empty list never reaches DatabaseService.batchReplace, so nothing is
			// written.
			if (msgs.size() > 0) {
				DatabaseService.batchReplace("message_task", msgs);
			}
		}
	}
	
	/**
	 * 判断此消息任务是否已存在
	 * @param msgId
	 * @return
	 */
	public static boolean isExistsTask(String msgId)
	{
		UcsLog.d("MessageTaskUtil", "isExistsTask msgId[" + msgId + "]");
	    
		// When SystemUtil.isEmpty(msgId) is true, returns false without querying.
		return !SystemUtil.isEmpty(msgId)?
				DatabaseService.exists("message_task", 
				"msgId=?", new String[] { msgId })
				: false;
	}

	
	/**
	 * 更新消息任务
	 * 
	 * @param data
	 * @return
	 */
	public static int updateTask(MessageTask data)
	{
		UcsLog.d("MessageTaskUtil", "update  begin. data:" + data);
		int rowUpdateNum = 0;
		// A null task returns 0 without touching the database.
		if (data != null)
		{
			SQLiteDatabase db = DatabaseService.getDatabase();
			try
			{
				// msgId is the match key and is not put in the values, so this update never
				// changes it.
				ContentValues cv = new ContentValues();
				cv.put("userUri", data.userUri);
				cv.put("taskId", data.taskId);
				cv.put("fileState", data.fileState);
				cv.put("taskContent", data.taskContent);
				cv.put("dealStatus", data.dealStatus);
				cv.put("taskTime", data.taskTime);
				cv.put("ext1", data.ext1);
				cv.put("ext2", data.ext2);
				cv.put("ext3", data.ext3);
				// rowUpdateNum is the number of rows whose msgId matched. It stays 0 when none
				// matched or the update threw.
				rowUpdateNum = db.update("message_task", 
						cv, "msgId=?", new String[] { data.msgId });
			}
			catch (Exception e)
			{
				UcsLog.d("MessageTaskUtil", "update exception:" + e.toString());
			}
			UcsLog.d("MessageTaskUtil", "update  end");
		}
		return rowUpdateNum;
	}

	
	/**
	 * 获取单条消息任务
	 * 
	 * @param msgId
	 */
	public static MessageTask getMessageTask(String msgId)
	{
		UcsLog.d("MessageTaskUtil", "getMessageTask msgId[" + msgId + "]");
	    
		// Uses the same SystemUtil.isEmpty test as isExistsTask and returns null without a query.
		if(SystemUtil.isEmpty(msgId)) {
			return null;
		}
		
		MessageTask messageTask = null;
		Cursor c = null;
		try {
			SQLiteDatabase db = DatabaseService.getDatabase();
			// Because of limit 1 with no order clause, when several rows share a msgId only one is
			// read, and which one is not fixed.
			c = db.rawQuery("select * from message_task where msgId=? limit 1",
					new String[] { msgId });

			if (c != null && c.getCount() > 0)
			{
				// A fresh cursor sits before the first row, so it must be moved to row 0 before
				// readTask.
				c.moveToPosition(0);
				messageTask = readTask(c);
				UcsLog.d("MessageTaskUtil", "getMessageTask  messageTask[" + messageTask + "]");
			}
		} catch (Exception e) {
			e.printStackTrace();
			UcsLog.d("MessageTaskUtil", e.getStackTrace().toString());
		}finally{
		    if(c != null && !c.isClosed())
		    	c.close();
		}

		return messageTask;
	}
	
}
