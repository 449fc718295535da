/*
 * Integer codes that mail screens and workers pass to each other to report page refreshes, fetch,
 * send, save, delete, restore and navigation results, along with list-row kinds and user actions.
 * Each value is distinct; codes stay in the 2000s and are grouped by tens, e.g. 2020s for send and
 * save, 2050s for delete and restore, 2070s for actions. Because handlers branch on the number, a
 * new code must take an unused value, and an existing value must not be changed without updating
 * every place that compares against it.
 */
package com.talletia.softda.email.uibean;

/**
 * 邮件模块UI界面交互的状态描述
 *
 */
public class EmailUiConstant {

	//设置刷新邮件界面的状态
	public static final int REFRESH_PAGE = 2001;
	//删除指定的邮件
    public static final int DELETE_SELECT = 2002;
    //邮件列表初始化完成
    public static final int EMAIL_INIT_COMPLETE = 2003;
    
    //网络异常状态
    public static final int NEW_EMAIL = 2010;
    /**
     * Fetch results run from 2010 to 2019 and pair up, such as new mail against no new mail and
     * old mail against no old mail, with connection, decoding and storage failures in between.
     */
    public static final int NO_NEW_EMAIL = 2011;
    public static final int CONNECT_ERROR = 2012;
    public static final int DECODE_ERROR = 2013;
    public static final int CLOSE_CONNECT_ERROR = 2014;
    public static final int NO_SDCARD_ERROR = 2015;
    public static final int WRITE_SDCARD_ERROR = 2016;
    public static final int OLD_EMAIL = 2017;
    public static final int NO_OLD_EMAIL = 2018;
    public static final int PUSHMAIL_REFRESH = 2019;

    //送信状态
    public static final int SEND_SUCCESS = 2020;
    /**
     * Send reports success and failure with one pair of codes and no partial case.
     */
    public static final int SEND_FAIL = 2021;
    
    //保存草稿状态
    public static final int SAVE_ERROR = 2022;
    public static final int SAVE_SUCCESS = 2023;
    public static final int SAVE_DRAFT_ERROR = 2024;
    
    //彻底删除状态
    public static final int DELETE_SUCCESS = 2053;
    /**
     * Permanent deletion reports success, partial failure or failure, the same three-way split
     * used for restore and for moving to the deleted folder.
     */
    public static final int DELETE_PART_ERROR = 2054;
    public static final int DELETE_ERROR = 2055;
    
    //还原邮件状态
    public static final int RESTORE_SUCCESS = 2056;
    public static final int RESTORE_PART_ERROR = 2057;
    public static final int RESTORE_ERROR = 2058;
    
    //移到已删除文件夹
    public static final int MOVE_TO_DELETE_SUCCESS = 2050;
    /**
     * These codes, 2050 to 2052, come numerically before the permanent-delete codes 2053 to 2055
     * even though they are declared after them.
     */
    public static final int MOVE_TO_DELETE_PART_ERROR = 2051;
    public static final int MOVE_TO_DELETE_FAILED = 2052;
    
    //上一封、下一封键状态
    public static final int UP = 2060;
    public static final int DOWN = 2061;
    
    //邮箱界面直接显示的列表类型
    public static final int CHILD_FOLDER = 2031;
    /**
     * These are the values meant for the childType fields of list rows and groups.
     */
    public static final int CHILD_EMAIL = 2032;
    
    //显示GetBody的结果
    public static final int GET_EMAIL_BODY = 2041;
    //是否为用户手动点击刷新的状态
    public static final int REFRESH_EMAIL = 2040;
    //表明当前正在刷新邮件状态
    public static final int IN_REFRESHING = 2042;
    
    //删除
    public static final int DELETE = 2073;
    //发送
    public static final int SEND = 2071;
    //存草稿
    public static final int SAVE = 2070;
    //移动到已删除文件夹
    public static final int MOVE_TO_DELETE = 2072;
    //还原
    public static final int RESTORE = 2075;
    //刷新邮件列表
    public static final int EMAIL_FRESH = 2074;
    
    //邮件更新密码后登录失败则失败则弹窗提示
    public static final int EMAIL_UPDATE_PASSWORD_FAIL = 2090;
	//聊天中邮件刷新
	public static final int CLUE_REFRESH = 2081;
	//p2p聊天中专用
	public static final int P2PImEmail = 2080;
    //发送细微删除后刷新
    public static final int SPECIAL_DELETE_REFRESH = 2082;
}
