/*
 * Throttles two kinds of native lookups, public-group requests and contact searches, through FIFO
 * queues so only a few run at once. Callers join a queue, and each dispatch raises an in-flight
 * count and stamps a time. The finish callbacks lower the count and pull the next item. A shared
 * Timer, started on the first dispatch, clears a count that has been stuck for 60000 ms or more,
 * and it stops itself once both counts reach zero. When both queues are empty, a preference flag
 * is set to "YES".
 */
package com.talletia.softda;

import com.talletia.softda.moa.bean.RequestGroupInfoParamsBean;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LinkedQueueService {
	
	static String TAG = "LinkedQueueService";
	
	/**
	 * Pending group requests; this object is also the lock that guards groupReqProcessCount and
	 * groupEndTime.
	 */
	public static ConcurrentLinkedQueue<RequestGroupInfoParamsBean> groupInfoQueue = new ConcurrentLinkedQueue<RequestGroupInfoParamsBean>();
	
	/**
	 * Number of group requests sent but not yet reported finished.
	 */
	public static int groupReqProcessCount = 0;
	
	public static ConcurrentLinkedQueue<String> contactInfoQueue = new ConcurrentLinkedQueue<String>();
	
	public static int contactReqProcessCount = 0;
	
	/**
	 * Single timer shared by both queues; null means no watchdog is running, and either reset
	 * method cancels it for both queues.
	 */
	static Timer queueTimer = null;
	
	public static long groupEndTime = 0l;
	
	public static long contactEndTime = 0l;
	
	/**
	 * Dispatches at most one queued group request per call. The check passes for counts 0 to 3, so
	 * up to four requests can be outstanding; a fifth waits until onGroupInfoFinished or the
	 * watchdog lowers the count.
	 */
	public static void getNextRequestGroupInfoQueue(){
		synchronized(groupInfoQueue){
			if(groupReqProcessCount <= 3){
				if(!groupInfoQueue.isEmpty()){
					RequestGroupInfoParamsBean bean = groupInfoQueue.poll();
					groupReqProcessCount++;
					groupEndTime = System.currentTimeMillis();
					UcsLog.info(TAG, "getNextRequestGroupInfoQueue bean: "+bean+" reqProcessCount:"+groupReqProcessCount);
					// The watchdog is started before the native call, so a request that never
					// finishes is still timed out.
					checkQueueService(1);
					// The native call runs while the queue lock is held, so concurrent joins and
					// finishes wait until it returns.
					OcxNative.jni_bIMSGetPublicGroup(bean.getGroupUri(), bean.getOperType());
					UcsLog.info(TAG, "getNextRequestGroupInfoQueue OcxNative.jni_bIMSGetPublicGroup call end.");
				}
			}
		}
	}
	
	/**
	 * 检测暂时未处理完的请求是否超过指定时间，如超过则重置,继续请求
	 */
	public static synchronized void checkQueueService(final int flag) {
		// flag is used only in the timer's log lines: 1 when called from a group dispatch, 2 from
		// a contact dispatch.
		UcsLog.info(TAG, "checkQueueService begin");
		// Only one timer exists at a time; calls made while it is running do nothing.
		if(queueTimer == null){
			UcsLog.info(TAG, "checkQueueService checkQueueTimer begin");
			queueTimer = new Timer();
			
			final TimerTask checkQueueTask = new TimerTask(){
				@Override
				public void run(){
					
					synchronized(groupInfoQueue){
						if(groupReqProcessCount > 0){
							UcsLog.info(TAG, "checkQueueService flag="+flag+" ,groupEndTime="+groupEndTime);
							// groupEndTime is 0 until a request has been sent, so no reset happens
							// before then. Otherwise reset once 60000 ms pass since the last
							// send or finish.
							if(groupEndTime >0 && (System.currentTimeMillis() - groupEndTime >= 60*1000)){
								//超时重置并继续请求
								UcsLog.info(TAG, "checkQueueService Group reqProcessCount reset");
								// Example: a send at t=0 is checked at 5 s, 35 s and 65 s; the 65
								// s check sees 65000 >= 60000, zeroes the count and dispatches the
								// next queued request.
								groupReqProcessCount = 0;
								getNextRequestGroupInfoQueue();
							}
						}
					}
					synchronized(contactInfoQueue){
						if(contactReqProcessCount > 0){
							UcsLog.info(TAG, "checkQueueService flag="+flag+"  ,contactEndTime="+contactEndTime);
							if(contactEndTime > 0 && (System.currentTimeMillis() - contactEndTime >= 60*1000)){
								//超时重置并继续请求
								UcsLog.info(TAG, "checkQueueService Contact reqProcessCount reset");
								contactReqProcessCount = 0;
								getNextRequestContactInfoQueue();
							}
						}
					}
					
					// Once nothing is outstanding the timer stops itself; the next dispatch
					// creates a new one through checkQueueService.
					synchronized(LinkedQueueService.class){
						if (contactReqProcessCount == 0 && groupReqProcessCount == 0) {
							UcsLog.info(TAG, "checkQueueTimer && checkQueueTask clear...");
							this.cancel();

							if (queueTimer != null) {
								queueTimer.cancel();
								queueTimer = null;
							}

						}
					}
					UcsLog.info(TAG, "checkQueueService checkQueueTimer end");
				}
			};
			
			// First check runs after 5000 ms, then every 30000 ms.
			queueTimer.schedule(checkQueueTask, 5 * 1000, 30 * 1000);
		}
		UcsLog.info(TAG, "checkQueueService end");
	}

	/**
	 * Duplicates are judged by contains, so a bean equal to one still waiting is dropped; null is
	 * ignored.
	 */
	public static void joinRequestGroupInfoQueue(RequestGroupInfoParamsBean bean){
		
		boolean isExists = groupInfoQueue.contains(bean);
		UcsLog.info(TAG, "joinRequestGroupInfoQueue bean: "+bean+" isExists:"+isExists);
		if(bean != null && !isExists){
			groupInfoQueue.add(bean);
			getNextRequestGroupInfoQueue();
		}
	}
	
	public static void joinRequestContactInfoQueue(String userUri){
		UcsLog.info(TAG, "joinRequestContactInfoQueue userUri: "+userUri);
		// Empty URIs and URIs already waiting are ignored; a URI that has already been dispatched
		// is no longer in the queue and can be added again.
		if(!SystemUtil.isEmpty(userUri)){
			if(!contactInfoQueue.contains(userUri)){
				contactInfoQueue.add(userUri);
				getNextRequestContactInfoQueue();
			}
		}
	}
	
	public static void getNextRequestContactInfoQueue(){
		synchronized(contactInfoQueue){
			// Same limit as the group queue: counts 0 to 3 pass, so at most four searches are
			// outstanding.
			if(contactReqProcessCount <= 3){
				if(!contactInfoQueue.isEmpty()){
					String uri = contactInfoQueue.poll();
					contactReqProcessCount++;
					contactEndTime = System.currentTimeMillis();
					UcsLog.info(TAG, "getNextRequestContactInfoQueue uri: "+uri+" reqContactProcessCount:"+contactReqProcessCount);
					checkQueueService(2);
					OcxNative.jni_bIMSSearchOneListInfo(uri);
					UcsLog.info(TAG, "getNextRequestContactInfoQueue OcxNative.jni_bIMSSearchOneListInfo call end.");
				}
			}
		}
	}
	
	public static void onGroupInfoFinished(){
		// Record the finish time first: the timer measures its 60000 ms timeout from the last
		// send or finish.
		synchronized(groupInfoQueue){
			groupEndTime = System.currentTimeMillis();
			if(groupReqProcessCount > 0){
				groupReqProcessCount--;
			}
		}
		// Finishing frees a slot, so the next queued group request is dispatched at once.
		getNextRequestGroupInfoQueue();
		checkRequestContactAndGroupInfoQueueFinished();
	}
	
	/**
	 * Clears pending group requests and their count, and also cancels the timer that contact
	 * requests share; the next dispatch of either kind recreates it.
	 */
	public static void resetGroupInfoQueue(){
		groupReqProcessCount = 0;
		groupEndTime = 0;
		if(queueTimer != null){
			queueTimer.cancel();
			queueTimer = null;
		}
		if(groupInfoQueue != null){
			groupInfoQueue.clear();
		}
	}
	
	public static void onContactInfoFinished(){
		contactEndTime = System.currentTimeMillis();
		contactReqProcessCount--;
		// Finishing frees a slot, so the next queued contact is dispatched at once.
		getNextRequestContactInfoQueue();
		checkRequestContactAndGroupInfoQueueFinished();
	}
	
	public static void resetContactInfoQueue(){
		contactReqProcessCount = 0;
		contactEndTime = 0;
		if(queueTimer != null){
			queueTimer.cancel();
			queueTimer = null;
		}
		if(contactInfoQueue != null){
			contactInfoQueue.clear();
		}
	}
	
	//请求群的队列，请求联系人的队列都取完后定为YES
	public static void checkRequestContactAndGroupInfoQueueFinished()
	{

		// Only the queues are checked, not the in-flight counts, so the flag can be set while the
		// last requests are still running.
		if (groupInfoQueue.isEmpty() && contactInfoQueue.isEmpty())
		{
			String isFriedsGroupMembersInfoWithFullSpellPushed = PreferenceUtil.getString("isFriedsGroupInfoWithFullSpellPushed", "NO");
			UcsLog.info(TAG, "---Enter into checkRequestContactAndGroupInfoQueueFinished---isFriedsGroupMembersInfoWithFullSpellPushed is " + isFriedsGroupMembersInfoWithFullSpellPushed);
			if (!"YES".equals(isFriedsGroupMembersInfoWithFullSpellPushed))
			{
				// Written once; later calls read "YES" and skip the write.
				PreferenceUtil.putString("isFriedsGroupInfoWithFullSpellPushed", "YES");
				UcsLog.info(TAG, "checkRequestContactAndGroupInfoQueueFinished--- set isFriedsGroupInfoWithFullSpellPushed YES");
			}
		}
	}
}
