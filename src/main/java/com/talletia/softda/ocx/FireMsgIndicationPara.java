package com.talletia.softda.ocx;

public class FireMsgIndicationPara {
	/**
	 * The default is the four-letter text "null", not Java null, so a == null check will not match
	 * it.
	 */
	public String cMemberURI = "null"; //表示member的URI(给出具体值，不含user和ucsversion)。注意：对于no-resource或者象征性状态，该值为null
	public int mask = 1;               //表示entry attribute从index到index+count-1的事件
	public int state = 0;              //表示member的状态,参见ltrxState
	/**
	 * Same four-letter "null" text default as cMemberURI.
	 */
	public String tLastactive = "null";//定义在RFC4776，表示entry的最后活动时间，该值只有在mask=1或者没有制定mask时有效，可能为"NULL"
	/**
	 * Defaults to 1, a state-change notification per the list below, so an object that was never
	 * filled in looks like one.
	 */
	public int refresh = 1;            //用于区分事件的含义
	/*
	 * 0表示推送的是在线状态
	 * 1表示是在线状态变化通知
	 * 2用于区分是否是changed通知，在收到状态信息或者changed通知信息后，需要重新获取状态信息
	 * 该通知表示订阅的成员信息变化，可能的原因有：退出讨论组、邀请其它人加入讨论组、讨论组配置改变包括setAttribute和setEntryAttribute
	 * 3用于区分是否是deleted通知
	 * 该通知表示订阅的成员信息被删除，可能是其它成员发起删除或者等待超时
	 * 4用于区分是否是joined
	 * 该通知表示被邀请加入某个新的讨论组或者创建讨论组成功
	 * 5用于区分是否是退出通知
	 * 该通知表示主动发起退出讨论组，包括有些退出会在被订阅的人退出时收到
	 * 6用于区分是否是state通知
	 * 该通知表示收到某个entry的解约定时器超时或者消息包没收到，需要调用方，要么发起更新，要么重新订阅，具体原因需要调用查询
	 * 9代表是ConfProst
	 */
}
