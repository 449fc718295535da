/*
 * Decides when to show the gesture-password screens and stores gesture settings for the current
 * account. Static flags (isPass, isAutoLogin, isPowerKeyPressed, isMediaPlaying, isVoipCalling)
 * and startTime are shared by all callers. launchGesture reads them through isCheckGesture and
 * then either opens the set-gesture screen, opens the check screen, or resets state with
 * clearCheckStatus. The gesture password and the on/off flag live in the ucs_account table. They
 * are also copied into the cached currentUser, which isUseGesture loads from the database on first
 * need. The IGesture instance methods log out, show the user's head image, or build a title.
 */
package com.talletia.softda.moa.gesture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.widget.ImageView;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.MainService;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.moa.GestureCheckActivity;
import com.talletia.softda.moa.gesture.api.IGesture;
import com.talletia.softda.moa.gesture.ui.GestureLocusView;
import com.talletia.softda.moa.gesture.ui.SetGestureActivity;
import com.talletia.softda.receiver.WatchHandler;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.UcsUser;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * All fields and most methods are static, so every caller and every instance share one set of
 * flags and one currentUser.
 */
public class GestureImpl implements IGesture {

	/**
	 * 是否检查结束
	 */
	public static boolean isCheckFinished;

	/**
	 * 是否通过手势密码
	 */
	public static boolean isPass;

	/**
	 * 是否点亮了屏幕
	 */
	public static boolean isPowerKeyPressed;

	/**
	 * 是否自动登录
	 */
	public static boolean isAutoLogin;

	/**
	 * 有后台播放
	 */
	private static boolean isMediaPlaying;

	/**
	 * 正在点对点通话中
	 */
	private static boolean isVoipCalling;

	/**
	 * 当前用户情况 true开启手势
	 */
	private static boolean isGestureOn = true;

	/**
	 * 当前用户
	 */
	public static UcsUser currentUser;

	/**
	 * 程序启动时间或进入后台的时间
	 */
	public static long startTime;

	/**
	 * 上次检查手势密码的时间
	 */
	private static long lastCheckTime;

	/**
	 * 账号
	 */
	public static String checkAccount;
	/**
	 * -1 means no index is set. clearCheckStatus resets it to -1.
	 */
	public static int checkIndex = -1;

	/**
	 * 从数据库中取出账号的用户信息
	 */
	public static UcsUser getLoginUserByAccount(String account)   {
		UcsLog.info("GestureImpl", "getCurrentLoginUserByAccount" + " account[" + account + "]" + " start");
		Cursor cursor = null;
		UcsUser user = null;
		try {
			// A null account returns null without touching the database.
			if (account != null) {
				String sql = "select account, password, rememberpwd, autologin, lastlogin, username, "
						+ "signature, applogout, deviceId, gesturepwd, isusegesture from ucs_account"
						+ " where account = ? ";
				String[] params = new String[] {account};
				cursor = DatabaseService.rawQuery(sql, params);
				UcsLog.info("GestureImpl", "getCurrentLoginUserByAccount"
						+ " SQL[" + sql + "]"
						+ ", param[" + params[0] + "]");
				if (null != cursor)  {
					// If several rows match, each one builds a new user and the last row wins. No
					// matching row leaves user null.
					while (cursor.moveToNext()) {
						user = new UcsUser();
						user.account = cursor.getString(cursor.getColumnIndexOrThrow("account"));
						user.password = cursor.getString(cursor.getColumnIndexOrThrow("password"));
						user.rememberPwd = cursor.getInt(cursor.getColumnIndexOrThrow("rememberpwd"));
						user.autoLogin = cursor.getInt(cursor.getColumnIndexOrThrow("autologin"));
						user.lastLogin = cursor.getInt(cursor.getColumnIndexOrThrow("lastlogin"));
						user.username = cursor.getString(cursor.getColumnIndexOrThrow("username"));
						user.signature = cursor.getString(cursor.getColumnIndexOrThrow("signature"));
						user.appLogout = cursor.getString(cursor.getColumnIndexOrThrow("applogout"));
						user.deviceId = cursor.getString(cursor.getColumnIndexOrThrow("deviceId"));
						user.gesturePwd = cursor.getString(cursor.getColumnIndexOrThrow("gesturepwd"));//手势密码
						user.isUserGesturePwd = cursor.getInt(cursor.getColumnIndexOrThrow("isusegesture"));//是否开启手势密码  0为开启，1为关闭
						UcsLog.info("GestureImpl", user.toString());
					}
				}
				UcsLog.info("GestureImpl", "getCurrentLoginUserByAccount end");
				return user;
			} else {
				return user;
			}
		} catch (Exception e) {
			UcsLog.error("GestureImpl", "getCurrentLoginUserByAccount error: "+e.getMessage());
			e.printStackTrace();
			return null;
		} finally {
			// Closes the cursor on every path, including the returns inside try.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 设置开始时间
	 */
	public static void setStartTime(long newTime) {
		UcsLog.info("GestureImpl", "setStartTime" + " startTime[" + newTime + "]");
		// clearCheckStatus passes SystemClock.elapsedRealtime, which is the clock
		// isDiffTimeLarger2 compares against. Passing a wall-clock time here would break the
		// ten-minute test.
		startTime = newTime;
	}

	public static void launchGesture(Context context) {
		// Setting a gesture takes priority over checking one. When neither screen is needed,
		// clearCheckStatus marks the user as passed and restarts the timer.
		if(GestureLocusView.needSetGesture(context)) {
			context.startActivity(new Intent(context, SetGestureActivity.class));
		}else {
			if(isCheckGesture()) {
				context.startActivity(new Intent(context, GestureCheckActivity.class));
			}else {
				clearCheckStatus();
			}
		}

	}

	public static void updateIsUseGesture(String account, int isUseGesturePwd) {
		UcsLog.info("GestureImpl",
				"updateIsUseGesturePwd" + " loginAccount[" + account + "]" +
						" isUseGesturePwd[" + isUseGesturePwd + "]");
		SQLiteDatabase db = null;
		try {
			db = DatabaseService.getDatabase();
			// setTransactionSuccessful is reached only if execSQL did not throw. endTransaction in
			// finally then commits, or rolls back on failure.
			db.beginTransaction();
			String sql = "update ucs_account set isusegesture = ? where account = ? ";
			UcsLog.info("GestureImpl", "sql[" + sql + "]");
			// The flag is bound as text, where 0 means on and 1 means off.
			db.execSQL(sql, new String[] {String.valueOf(isUseGesturePwd), account});
			db.setTransactionSuccessful();
			// Copies the new value into currentUser so isUseGesture sees it without reloading.
			// When currentUser is null, nothing is cached, so the next isUseGesture reads the row
			// just written.
			if (currentUser != null) {
				currentUser.isUserGesturePwd = isUseGesturePwd;//isusegesture     是否开启手势密码  0为开启，1为关闭
			} else {
				UcsUser user = getLoginUserByAccount(MainService.getCurrentAccount());
				if (user != null) {
					user.isUserGesturePwd = isUseGesturePwd;
				}
			}
		} catch (Exception e) {
			UcsLog.error("GestureImpl", "updateIsUseGesturePwd exception "+e.getMessage());
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
	}
	public static void updateGesturePwd(String loginAccount, String pwd) {
		UcsLog.info("GestureImpl", "updateGesturePwd" + " loginAccount[" + loginAccount + "]");
		SQLiteDatabase db = null;
		try {
			db = DatabaseService.getDatabase();
			db.beginTransaction();
			String sql = "update ucs_account set gesturepwd = ? where account = ? ";
			UcsLog.info("GestureImpl", "sql[" + sql + "]");
			// Stores pwd exactly as passed, inside the same commit-or-rollback pattern as
			// updateIsUseGesture.
			db.execSQL(sql, new String[] {pwd, loginAccount});
			db.setTransactionSuccessful();
			// Keeps the cached currentUser in step with the row just updated.
			if (currentUser != null) {
				currentUser.gesturePwd = pwd;//gesturepwd - 手势密码
			} else {
				UcsUser user = getLoginUserByAccount(MainService.getCurrentAccount());
				if (user != null) {
					user.gesturePwd = pwd;
				}
			}
		} catch (Exception e) {
			UcsLog.error("GestureImpl", "updateGesturePwd exception "+e.getMessage());
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
	}

	public static void setIsPass(boolean flag) {
		UcsLog.info("GestureImpl", "setIsPass" + " isPass[" + flag + "]");
		isPass = flag;
	}

	public static boolean isMediaPlaying() {
		return isMediaPlaying;
	}

	public static void setIsPowerKeyPressed(boolean flag) {
		UcsLog.info("GestureImpl", "setIsPowerKeyPressed" + " isPowerKeyPressed[" + flag + "]");
		isPowerKeyPressed = flag;
	}

	public static boolean isVoipCalling() {
		return isVoipCalling;
	}

	public static void setIsAutoLogin(boolean isAutoLogin) {
		UcsLog.info("GestureImpl", "setIsAutoLogin" + " isAutoLogin[" + isAutoLogin + "]");
		GestureImpl.isAutoLogin = isAutoLogin;
	}

	public static boolean isGestureOn() {
		return isGestureOn;
	}

	/**
	 * 清除检查手势密码状态
	 *
	 */
	public static void clearCheckStatus() {
		UcsLog.info("GestureImpl", "clearCheckStatus");
		// Resets to the just-passed state. isPass true skips the check on the next launch, and
		// startTime restarts the ten-minute window from now.
		setIsPass(true);
		setIsPowerKeyPressed(false);
		setIsAutoLogin(false);
		checkAccount = null;
		checkIndex = -1;
		setStartTime(SystemClock.elapsedRealtime());
	}

	public static void setIsMediaPlaying(boolean flag) {
		UcsLog.info("GestureImpl", "setIsMediaPlaying" + " isMediaPlaying[" + flag + "]");
		isMediaPlaying = flag;
	}

	public static void setIsVoipCalling(boolean flag) {
		UcsLog.info("GestureImpl", "setIsVoipCalling" + " isVoipCalling[" + flag + "]");
		isVoipCalling = flag;
	}

	/**
	 * 当前时间距离记录的时间是否大于时间间隔10分钟
	 */
	public static boolean isDiffTimeLarger2() {
		// Overwrites lastCheckTime on every call, including the call made only for logging in
		// isCheckGesture. 600000 ms is ten minutes. For example, startTime 1000 and now 601001
		// gives 600001 > 600000, so the result is true.
		lastCheckTime = SystemClock.elapsedRealtime();
		return lastCheckTime - startTime > 600000L;
	}

	/**
	 * 请使用此方法控制是否启用手势密码
	 */
	public static void setGestureOn(boolean flag) {
		isGestureOn = flag;
	}

	/**
	 * 为true以后使用手势密码
	 */
	public static void setUseGesture(boolean useGesture) {
		int isUseGestureFlag;
		// The stored flag is inverted: true becomes 0 (on) and false becomes 1 (off).
		if(useGesture) {
			isUseGestureFlag = 0;
		}else {
			isUseGestureFlag = 1;
		}
		// updateIsUseGesture already copies the flag into currentUser when it is set, so the block
		// below repeats that step.
		updateIsUseGesture(MainService.getCurrentAccount(), isUseGestureFlag);
		if (currentUser != null) {
			currentUser.isUserGesturePwd = isUseGestureFlag;
		} else {
			UcsUser user = getLoginUserByAccount(MainService.getCurrentAccount());
			if (user != null) {
				user.isUserGesturePwd = isUseGestureFlag;
			}
		}
	}

	/**
	 * 通过currentUser.isUseGesture判断是否使用手势密码，0为开启，其它关闭
	 *
	 */
	public static boolean isUseGesture() {
		boolean status = false;
		UcsLog.info("GestureImpl", "getGestureStatus() start");
		// currentUser is loaded from the database only the first time and kept. Later calls use
		// the cached copy. A user that cannot be loaded leaves status false.
		if(currentUser == null) {
			currentUser = getLoginUserByAccount(MainService.getCurrentAccount());
			if(currentUser == null) {
				UcsLog.error("GestureImpl", "get current user failed");
			}else {
				// 0 means on, and any other stored value means off.
				if(currentUser.isUserGesturePwd == 0) {//是否开启手势密码。0为开启，其它关闭
					status = true;
				}
			}
		}else {
			if(currentUser.isUserGesturePwd == 0) {//是否开启手势密码。0为开启，其它关闭
				status = true;
			}
		}
		UcsLog.info("GestureImpl", "getGestureStatus() end" + " status[" + status + "]");
		return status;
	}

	/**
	 * 判断是否需要检查
	 */
	private static boolean isCheckGesture() {
		// Priority order: when the gesture is off, never check. Auto-login always checks. Media
		// playback, a VoIP call or an earlier pass each skip the check. A screen that was turned
		// on forces it. Otherwise, check only when more than ten minutes have passed since
		// startTime.
		boolean isUseGesture = isUseGesture();
		UcsLog.info("GestureImpl", "isCheckGesture isUseGesture["+isUseGesture+"]"+
				" isCheckGesture isPass[" + isPass + "]"+
				" isMediaPlaying["+ isMediaPlaying +"]"+
				" isVoipCalling[" + isVoipCalling + "]"+
				" isAutoLogin[" + isAutoLogin + "]"+
				" isPowerKeyPressed["+ isPowerKeyPressed +"]"+
				" isDiffTimeLarger()[" + isDiffTimeLarger2() + "]");
		boolean flag = false;
		if(!isUseGesture) {//是否开启手势密码为false
			return flag;
		}
		if(isAutoLogin) {//自动登录登录
			flag = true;
		}else if (isMediaPlaying) {//有后台播放
			flag = false;
		}else if (isVoipCalling) {//正在点对点通话中
			flag = false;
		}else if (isPass) {//已经通过手势密码
			flag = false;
		}else if (isPowerKeyPressed) {//是否点亮了屏幕
			flag = true;
		} else {
			if (isDiffTimeLarger2()) {//判断当前时间距离记录的时间是否大于时间间隔10分钟
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public void showGesture(Activity activity) {
		// Logs out through WatchHandler instead of showing a screen. activity is not used.
		UcsLog.error("GestureImpl", "GestureImpl.java logout(...) exec logoutMOA method.");
		WatchHandler.getInstance().logout();
	}

	@Override
	public void showGestureWithIcon(Activity activity, ImageView view) {
		// Shows the cached head bitmap for the current account. view must not be null.
		view.setImageBitmap(DataCacheService.getHeadBitmap(MainService.getCurrentAccount()));
	}

	@Override
	public String getTitle() {
		// The title is the current account's display name followed by MainService's title suffix.
		String loginName = SystemUtil.getDisplayName("", MainService.getCurrentAccount());
		return loginName+MainService.getTitleSuffix();
	}
}
