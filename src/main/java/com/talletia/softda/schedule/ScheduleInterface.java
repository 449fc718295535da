/*
 * Static entry point between the schedule screens and the schedule server. Each write operation
 * sends its request through HttpScheduleManager, turns the returned code into a ScheduleConstant
 * result, and only on success mirrors the change into ScheduleDataManager's cached event list and
 * local database. initScheduleLoginInfo sets the base URL, owner, password and local data, so it
 * has to run before the other calls. The read methods build their answers from the cached list
 * that ScheduleDataManager shares.
 */
package com.talletia.softda.schedule;

import android.content.Context;

import com.talletia.softda.MainService;
import com.talletia.softda.UcsProperty;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.schedule.bean.ScheduleEvent;
import com.talletia.softda.schedule.bean.ScheduleInstance;
import com.talletia.softda.schedule.bean.ScheduleUser;
import com.talletia.softda.schedule.util.ScheduleMake;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;

public class ScheduleInterface {

	private static final String TAG = "schedule";

	public static void initScheduleLoginInfo() {

		// Everything below runs only when schedule access is non-zero; otherwise the URL, the
		// owner and INIT_COMPLETE are left as they were.
		if (0 != UcsProperty.getScheduleAccess()) {

			HttpConstant.mainUrl = "http://"
					+ ConfigXmlManager.getInstance(MainService.context)
							.getValueByName("schedule_server_ip",
									"1.0.0.0")
					+ ":"
					+ ConfigXmlManager.getInstance(MainService.context)
							.getValueByName("schedule_server_port",
									"8080")
					+ "/schedule";

			// Owner and password stored here are what getOwner and getPassword return, and what
			// updatePassword uses to log in again.
			ScheduleDataManager.setOwner(MainService.getUcsUser().account);
			setPassword(MainService.getUcsUser().password);
			initLocalScheduleData();
			// Set only after the local data has been loaded.
			ScheduleConstant.INIT_COMPLETE = true;
		}
	}

	public static String getOwner() {
		return ScheduleDataManager.getOwner();
	}

	public static String getPassword() {
		return ScheduleDataManager.getPassword();
	}

	public static void setPassword(String pwd) {
		ScheduleDataManager.setPassword(pwd);
	}

	public static int login(String userName, String passWord,
			Context applicationContext) {
		// The context is kept in a static field and is replaced on every login.
		ScheduleConstant.applicationContext = applicationContext;
		int rCode = HttpScheduleManager.scheduleLogin(userName, passWord);
		int result = 0;
		UcsLog.d(TAG, "login rCode = " + rCode);
		// SUCCESS passes through, a JSON decode failure becomes ERROR_DECODE, a version-id failure
		// becomes ERROR_REFRESH_SCHEDULE, and any other code becomes ERROR_SERVER.
		switch (rCode) {
		case ScheduleConstant.SUCCESS:
			result = ScheduleConstant.SUCCESS;
			break;
		case ScheduleConstant.ERROR_JSON_DECODE:
			result = ScheduleConstant.ERROR_DECODE;
			break;
		case ScheduleConstant.ERROR_GET_VERSIONID:
			result = ScheduleConstant.ERROR_REFRESH_SCHEDULE;
			break;
		default:
			result = ScheduleConstant.ERROR_SERVER;
			break;
		}
		return result;
	}

	public static int logout() {
		HttpScheduleManager.scheduleLogout();
		// Returns 0 whatever the logout request did.
		return 0;
	}

	public static int addSchedule(ScheduleEvent scheduleEvent) {
		int rCode = HttpScheduleManager.scheduleAdd(scheduleEvent);
		UcsLog.d(TAG, "addSchedule rCode = " + rCode);
		int result = 0;
		switch (rCode) {
		case ScheduleConstant.SUCCESS:
			// The new event is written to the database and appended to the cached list, so month
			// views show it without a refresh; on failure, local state is untouched.
			ScheduleDataManager.insertEventToDb(scheduleEvent);
			List<ScheduleEvent> currentEventList = ScheduleDataManager
					.getScheduleEventList();
			currentEventList.add(scheduleEvent);

			result = ScheduleConstant.SUCCESS;
			break;
		case ScheduleConstant.ERROR_JSON_DECODE:
			result = ScheduleConstant.ERROR_DECODE;
			break;
		// The default-share error is returned unchanged rather than folded into ERROR_SERVER.
		case ScheduleConstant.ERROR_SET_DEFAULT_SHARE:
			result = ScheduleConstant.ERROR_SET_DEFAULT_SHARE;
			break;
		default:
			result = ScheduleConstant.ERROR_SERVER;
			break;
		}
		return result;
	}

	public static int updateSchedule(ScheduleEvent scheduleEvent) {
		int rCode = HttpScheduleManager.scheduleUpdate(scheduleEvent);
		int result = 0;
		switch (rCode) {
		case ScheduleConstant.SUCCESS:

			List<ScheduleEvent> currentEventList = ScheduleDataManager
					.getScheduleEventList();

			// The cached entry is matched by the event's original schedule id.
			String oriScheduleId = scheduleEvent.getOriginScheduleId();
			int count = currentEventList.size();
			if (1 == scheduleEvent.getIsCycle()) {
				// A recurring edit with update flag 1 splits the series: the original is cut off
				// at the middle day and the edited event is inserted as a new row. If the original
				// ends after middle day M, its end becomes M and is saved; if it ends on or before
				// M, it is left alone.
				if (1 == scheduleEvent.getUpdateFlag()) {

					for (int i = 0; i < count; i++) {
						if (currentEventList.get(i).getScheduleId()
								.equals(oriScheduleId)) {
							if (currentEventList.get(i).getEndDay()
									.compareTo(scheduleEvent.getMiddleDay()) > 0) {
								currentEventList.get(i).setEndDay(
										scheduleEvent.getMiddleDay());

								ScheduleDataManager
										.updateSchedule(currentEventList.get(i));
							}
							break;
						}
					}
					
					ScheduleDataManager.insertEventToDb(scheduleEvent);
				} else {

					// Other recurring edits replace the original: it is dropped from the cache,
					// and its database row is updated in place.
					for (int i = 0; i < count; i++) {
						if (currentEventList.get(i).getScheduleId()
								.equals(oriScheduleId)) {
							// The break matters because count was read before the removal, so
							// going on would index past the shortened list.
							currentEventList.remove(i);
							break;
						}
					}
					ScheduleDataManager.updateSchedule(scheduleEvent);
				}
			} else {

				for (int i = 0; i < count; i++) {
					if (currentEventList.get(i).getScheduleId()
							.equals(oriScheduleId)) {
						UcsLog.d(TAG, "currentEventList " + i + "'s id = "
								+ currentEventList.get(i).getScheduleId());
						currentEventList.remove(i);
						break;
					}
				}
				ScheduleDataManager.updateSchedule(scheduleEvent);
			}
			// In every branch the edited event is appended, so after a split the cache holds both
			// the shortened original and the new event.
			currentEventList.add(scheduleEvent);
			result = ScheduleConstant.SUCCESS;
			break;
		case ScheduleConstant.ERROR_JSON_DECODE:
			result = ScheduleConstant.ERROR_DECODE;
			break;
		default:
			result = ScheduleConstant.ERROR_SERVER;
			break;
		}
		return result;
	}

	public static int deleteSchedule(ScheduleEvent scheduleEvent) {
		int rCode = HttpScheduleManager.scheduleDelete(scheduleEvent);
		int result = 0;
		switch (rCode) {
		case ScheduleConstant.SUCCESS:

			// Only the database deletion by id happens in this method; the cached list is not
			// touched here.
			ScheduleDataManager.deleteScheduleById(scheduleEvent
					.getScheduleId());

			result = ScheduleConstant.SUCCESS;
			break;
		case ScheduleConstant.ERROR_JSON_DECODE:
			result = ScheduleConstant.ERROR_DECODE;
			break;
		default:
			result = ScheduleConstant.ERROR_SERVER;
			break;
		}
		return result;
	}

	public static int refreshSchedule() {
		int rCode = HttpScheduleManager.scheduleRefresh();
		int result = 0;
		switch (rCode) {
		case ScheduleConstant.SUCCESS:
			// Events collected in the extra list are saved to the database, appended to the cache,
			// and then the extra list is cleared.
			List<ScheduleEvent> temp = ScheduleDataManager
					.getExtraScheduleEventList();
			if (temp.size() > 0) {
				UcsLog.d(TAG, "in refreshSchedule and extra size > 0");
				ScheduleDataManager.insertEventListToDb(temp);
				ScheduleDataManager.getScheduleEventList().addAll(temp);
				ScheduleDataManager.getExtraScheduleEventList().clear();
			}
			result = ScheduleConstant.SUCCESS;
			break;
		case ScheduleConstant.ERROR_JSON_DECODE:
			result = ScheduleConstant.ERROR_DECODE;
			break;
		default:
			result = ScheduleConstant.ERROR_SERVER;
			break;
		}
		return result;
	}

	public static ArrayList<ScheduleInstance> getScheduleInstanceList(int year,
			int month) {

		// Instances for the given year and month are expanded from the whole cached event list.
		ArrayList<ScheduleInstance> monthInstanceList = ScheduleMake
				.makeInstanceFromEvent(year, month,
						ScheduleDataManager.getScheduleEventList());
		return monthInstanceList;
	}

	public static void initLocalScheduleData() {
		ScheduleDataManager.initEventDataFromDb();
	}

	public static ScheduleEvent getScheduleEventById(String scheduleId) {
		// The fields are copied into a new object, so changes by the caller do not reach the
		// cached entry. Fields not copied keep their defaults. There is no break, so the last
		// match wins, and with no match a blank event is returned, never null.
		ScheduleEvent tempScheduleEvent = new ScheduleEvent();
		List<ScheduleEvent> tempList = ScheduleDataManager
				.getScheduleEventList();
		int count = tempList.size();

		for (int i = 0; i < count; i++) {
			if (tempList.get(i).getScheduleId().equals(scheduleId)) {

				tempScheduleEvent.setScheduleId(tempList.get(i).getScheduleId());
				tempScheduleEvent.setOwner(tempList.get(i).getOwner());
				tempScheduleEvent.setStartTime(tempList.get(i).getStartTime());
				tempScheduleEvent.setEndTime(tempList.get(i).getEndTime());
				tempScheduleEvent.setStartDay(tempList.get(i).getStartDay());
				tempScheduleEvent.setEndDay(tempList.get(i).getEndDay());
				tempScheduleEvent.setLocation(tempList.get(i).getLocation());
				tempScheduleEvent.setShareFlag(tempList.get(i).getShareFlag());
				tempScheduleEvent.setIsCycle(tempList.get(i).getIsCycle());
				tempScheduleEvent.setCycleRule(tempList.get(i).getCycleRule());
				tempScheduleEvent.setTitle(tempList.get(i).getTitle());
				tempScheduleEvent.setBody(tempList.get(i).getBody());
				tempScheduleEvent.setIsAlart(tempList.get(i).getIsAlart());
				tempScheduleEvent.setAlartTime(tempList.get(i).getAlartTime());
				tempScheduleEvent.setAlarmType(tempList.get(i).getAlarmType());
				tempScheduleEvent.setType(tempList.get(i).getType());
				tempScheduleEvent.setColor(tempList.get(i).getColor());

			}
		}

		return tempScheduleEvent;
	}

	public static int searchShareUser(String searchContent) {
		int rCode = HttpScheduleManager.scheduleSearchUser(searchContent);
		int result = 0;
		switch (rCode) {
		case ScheduleConstant.SUCCESS:
			result = ScheduleConstant.SUCCESS;
			break;
		case ScheduleConstant.ERROR_JSON_DECODE:
			result = ScheduleConstant.ERROR_DECODE;
			break;
		default:
			result = ScheduleConstant.ERROR_SERVER;
			break;
		}
		return result;
	}

	/**
	 * Returns the user list held by ScheduleDataManager, read after searchShareUser.
	 */
	public static ArrayList<ScheduleUser> getSearchResultList() {
		return ScheduleDataManager.getSearchUserResultList();
	}

	public static int checkShareSchedule(String sharerAccount) {
		int rCode = HttpScheduleManager.scheduleGetShare(sharerAccount);
		int result = 0;
		switch (rCode) {
		case ScheduleConstant.SUCCESS:
			result = ScheduleConstant.SUCCESS;
			break;
		case ScheduleConstant.ERROR_JSON_DECODE:
			result = ScheduleConstant.ERROR_DECODE;
			break;
		default:
			result = ScheduleConstant.ERROR_SERVER;
			break;
		}
		return result;
	}

	public static ArrayList<ScheduleInstance> getShareInstanceList() {

		return ScheduleMake.makeShareScheduleInstanceList();
	}

	public static int updatePassword(String oldPwd, String newPwd) {

		// The code logs in again with the stored owner and password and ignores that result. The
		// password call's raw code is returned without mapping.
		login(getOwner(), getPassword(), MainService.context);
		return HttpScheduleManager.scheduleUpdatePassword(oldPwd, newPwd);
	}
}
