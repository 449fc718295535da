/*
 * Constants shared by the alias HTTP client. They hold the action paths that Request subclasses
 * append to HttpConstant.mainUrl, the form field names the requests join with '=' and '&', and the
 * JSON keys the Result subclasses read. Integer codes fall into two groups: SESSION_OUT, which
 * EmailAliasInterface compares against a decoded result to decide on one re-login and retry, and
 * the password-update codes that updatePassword returns to its caller.
 */
package com.talletia.softda.email.alias;

/**
 * Some codes share a value, such as OLD_PASSWORD_WRONG and TRUE both being 1, so a code only has
 * meaning next to the reply it came from; UPDATE_FAIL (-1) matches the -1 that Result subclasses
 * keep when the result field will not parse.
 */
public class AliasHttpConstant
{
	/**
	 * 不成功
	 */
	protected static final int FALSE = 0;
	
	/**
	 * 成功
	 */
	protected static final int TRUE = 1;
	
	/**
	 * 用户尚未登陆
	 */
	public static final int NOT_LOGIN = 2;
	
	/**
	 * 旧密码错误
	 */
	public static final int OLD_PASSWORD_WRONG = 1;
	
	/**
	 * 修改成功
	 */
	public static final int UPDATE_SUCCESS = 0;
	
	/**
	 * 修改失败
	 */
	public static final int UPDATE_FAIL = -1;
	
	/**
	 * 分隔符'&'
	 */
	protected static final String PARAM_DIVIDER = "&";
	
	/**
	 * 等号
	 */
	protected static final String EQUAL_MARK = "=";
	
	/**
	 * 点号
	 */
	protected static final String DOT = ".";
	
	/**
	 * URL, 登陆
	 */
	protected static final String LOGIN_ACTION = "/login_login.action";
	
	/**
	 * URL, 注销
	 */
	protected static final String LOGOUT_ACTION = "/user_logout.action";
	
	/**
	 * URL, 单个查询别名
	 */
	protected static final String SINGLE_SEARCH = "/user_singleSearchAlias.action";
	
	/**
	 * URL, 批量查询别名
	 */
	protected static final String BATCH_SEARCH = "/user_batchSearchAlias.action";
	
	/**
	 * URL, 修改密码
	 */
	protected static final String UPDATE_PASSWORD = "/user_updatepwd.action";
	
	/**
	 * 发送登陆包的结果（发送者邮件地址）
	 */
	protected static final String SENDER_ADDRESS = "email";
	
	/**
	 * 请求包用户名
	 */
	protected static final String USERNAME = "userBean.username";
	
	/**
	 * 请求包密码
	 */
	protected static final String PASSWORD = "userBean.password";
	
	/**
	 * 请求包旧密码
	 */
	protected static final String OLD_PASSWORD = "oldpwd";
	
	/**
	 * 请求包新密码
	 */
	protected static final String NEW_PASSWORD = "newpwd";
	
	/**
	 * 获取结果
	 */
	protected static final String RESULT = "result";
	
	/**
	 * 获取单个查询到的邮件地址与别名列表
	 */
	protected static final String SINGLE_ALIAS = "singleMailAlias";
	
	/**
	 * 获取批量查询到的邮件地址与别名列表
	 */
	protected static final String BATCH_ALIAS = "batchMailAlias";
	
	/**
	 * 获取邮件地址
	 */
	protected static final String ADDRESS = "addr";
	
	/**
	 * 获取别名
	 */
	protected static final String ALIAS = "alias";
	
	/**
	 * 获取类型
	 */
	protected static final String TYPE = "type";
	
	/**
	 * 获取Key
	 */
	protected static final String KEY = "key";
	
	/**
	 * 获取错误码
	 */
	protected static final String BATCH_ERROR = "err";
	
	/**
	 * 会话过期
	 */
	protected static final int SESSION_OUT = 500;
}
