/*
 * Holds the shared constants of the schedule client. These are the SUCCESS code and the error
 * codes that decoded result values can be matched against, and the integer TRUE/FALSE used for
 * event flags. It also holds string keys for schedule fields and two mutable static fields for
 * initialisation state and an Android Context.
 */
package com.talletia.softda.schedule;

import android.content.Context;

public class ScheduleConstant {
	/**
	 * The result classes treat exactly this value as success. Their own default of -1 matches no
	 * constant here.
	 */
	public static final int SUCCESS = 0x0;//成功

    // 日程信息
    public static final class schedule {
        /**
         * These keys use underscores, unlike the lower-case names such as scheduleid that the
         * request and result classes send and read.
         */
        public static final String SCHEDULE_ID = "schedule_id";
        public static final String OWNER = "owner";
        public static final String START_TIME = "start_time";
        public static final String END_TIME = "end_time";
        public static final String START_DAY = "start_day";
        public static final String END_DAY = "end_day";
        public static final String LOCATION = "location";
        public static final String SHARE_FLAG = "share_flag";
        public static final String IS_CYCLE = "is_cycle";
        public static final String CYCLE_RULE = "cycle_rule";
        public static final String CYCLE_DURATION = "cycle_duration";
        public static final String TITLE = "title";
        public static final String BODY = "body";
        public static final String IS_ALART = "is_alart";
        public static final String ALART_TIME = "alart_time";
        public static final String ALARM_TYPE = "alarm_type";
        public static final String TYPE = "type";
        public static final String COLOR = "color";
        public static final String LOCAL_EVENT_ID = "local_event_id";
        public static final String UPDATE_FLAG = "update_flag";
        
    }
    
	/**
	 * Error codes run from 496 to 542 with gaps, so exact values have to be matched rather than
	 * checked against a range.
	 */
	public static final	int ERROR_DECODE = 496;// 返回消息解码错误
	public static final	int ERROR_SERVER = 497;//返回错误
	/** 原因未知*/
	public static final int ERROR_UNKNOWN = 498;

	public static final int  ERROR_JSON_DECODE	= 499;
	/** session超时*/
	public static final int ERROR_SESSION_TIMEOUT	= 500;
	/** 链接出错*/
	public static final int ERROR_SERVER_EXCEPTION  = 501;
	/** 密码不正确*/
	public static final int ERROR_PASSWORD = 510;
	/** 用户名不存在*/
	public static final int ERROR_USER_NOT_EXIST = 511;
	/** 日程不存在*/
	public static final int ERROR_SCHEDULE_NOT_EXIST = 512;
	public static final int ERROR_SHARE_FLAG = 513;	
	/** 系统错误*/
	public static final int ERROR_SERVER_ERROR = 514;
	/** 添加日程，未知错误*/
	public static final int ERROR_ADD_SCHEDULE_ERROR = 520;
	/** 刷新日程信息，未知错误*/
	public static final int ERROR_REFRESH_SCHEDULE = 521;
	/** 删除日程信息，未知错误*/
	public static final int ERROR_DELETE_SCHEDULE = 522;
	/** 传入的参数为空，或不存在*/
	public static final int ERROR_POST_PARAM = 523;
	/** 设置默认共享，未知错误*/
	public static final int ERROR_SET_DEFAULT_SHARE = 524;
	/** 更新日程版本信息，未知错误*/
	public static final int ERROR_REFRESH_VERSION = 525;
	/** 设置共享信息，未知错误*/
	public static final int ERROR_SET_SHARE = 526;
 	/** 获取个人信息失败*/
	public static final int ERROR_GET_USER_INFO = 530;	
	/** 查询日程信息失败*/
	public static final int ERROR_GET_SCHEDULE = 531;
	/** 获取共享人信息失败*/
	public static final int ERROR_GET_SHARER = 532;
	/** 获取共享给我的人信息失败*/
	public static final int ERROR_GET_SHARE_TO_ME = 533;
	/** 获取日程版本信息失败*/
	public static final int ERROR_GET_VERSIONID = 534;
	/** 原密码错误*/
	public static final int ERROR_OLD_PASSWORD_WRONG = 540;
	/** 还没有登录*/
	public static final int ERROR_NOT_LOGIN = 541;
	/** 更新信息失败*/
	public static final int ERROR_UPDATE_FAIL = 542;
	
	/**
	 * These are integer flags rather than booleans. Event fields such as isCycle and isAlart are
	 * compared with TRUE, so any value other than 1 counts as not set.
	 */
	public static final int FALSE = 0x0;
	public static final int TRUE = 0x1;
	//初始化完成标志
	public static boolean INIT_COMPLETE = false;
	/**
	 * INIT_COMPLETE and applicationContext are both non-final statics shared across the process.
	 * They start as false and null until assigned.
	 */
	public static Context applicationContext;
	
}
