package com.talletia.softda.conference.util;

/**
 * Int codes, intent actions and extra keys shared by the conference screens.
 */
public class ConfUiConstant {

	// 语音会议==0
	public static final int UI_AUDIO_CONFERENCE = 0;

	// 视频会议==1
	public static final int UI_VIDEO_CONFERENCE = 1;

	// 数据会议==2
	public static final int UI_DATA_CONFERENCE = 2;

	/**
	 * These reuse 1 and 2 from the conference-type group above, so compare a value only against
	 * constants of its own group.
	 */
	public static final int UI_CALL_CONFERENCE = 1;
	public static final int UI_MY_CONFERENCE = 2;

	/** Value for intent extra : indicate how the conference is created */
	public static final int MODE_PROMPTLY_CALL = 1;
	public static final int MODE_ORDER_CALL = 2;

	/**
	 * 4 lies outside the 1–2 creation-mode values, so it cannot be mistaken for a mode.
	 */
	public static final int MODIFY_CONFERENCE_SUCCESS = 4;

	/**
	 * Action for receiving the conference call
	 */
	public static final String ACTION_CONFERENCE_RECEIVE_CALLING = "com.talletia.ucs.receive.conference";

	/**
	 * Action for receiving the data conference control message such as
	 * add,delete member
	 */
	public static final String ACTION_DATA_CONFERENCE_RECEIVE_MEMBER_CHANGED = "com.talletia.ucs.receive.data_conference_control_event";

	/**
	 * Action for register result
	 */
	public static final String ACTION_DATA_CONFERENCE_REGISTER_RESULT = "com.talletia.ucs.broadcast.register";
	/**
	 * Action strings must match the receiving IntentFilter exactly, character for character.
	 */
	public static final String ACTION_DATA_CONFERENCE_MEMBER_CONNECTED = "com.talletia.ucs.broadcast.member.connect";
	public static final String ACTION_DATA_CONFERENCE_MEMBER_DISCONNECTED = "com.talletia.ucs.broadcast.member.disconnect";

	/**
	 * The maximum size of conference members
	 */
	public static final int MAX_CONFERENCE_SIZE = 30;

	/**
	 * Extra argument of conference uri passed between the confernence
	 * activities
	 */
	public static final String ACTION_ARG_CONF_URI = "ConfUri";

	/**
	 * Extra argument of conference type passed between the confernence
	 * activities
	 */
	public static final String ACTION_ARG_CONF_TYPE = "ConfType";

	/**
	 * Extra argument of conference register result
	 */
	public static final String ACTION_ARG_REGISTER_RESULT = "RegisterResult";

	/**
	 * Extra argument of operate type of data conference control
	 */
	public static final String ACTION_ARG_OPERATE_TYPE = "OperateType";
	/**
	 * Extras must be read with the same key and type they were put with.
	 */
	public static final String ACTION_ARG_MEMBER_ROLE = "MemberRole";
	public static final String ACTION_ARG_MEMBER_URI = "MemberUri";
	public static final String ACTION_ARG_MEMBER_LIST = "MemberList";

	/**
	 * Dialog id
	 */
	public static final int DIALOG_CHOOSE_START_DATE = 1;
	/**
	 * Dialog ids must stay unique within an activity; a new one should take 7 or above.
	 */
	public static final int DIALOG_CHOOSE_END_DATE = 2;
	public static final int DIALOG_CHOOSE_START_TIME = 3;
	public static final int DIALOG_CHOOSE_END_TIME = 4;
	public static final int DIALOG_CHOOSE_MEMBER = 5;
	public static final int DIALOG_TIP_URI_NOFOUND = 6;

	/**
	 * Way of choose conference member, 0:choose master;
	 */
	public static final int CHOOSE_MASTER = 0;

	/**
	 * 1:choose default conference member show in background, 2:choose member
	 * from address book 3:input phone no. of the member
	 */
	public static final int CHOOSE_MEMBER_DEFAULT = 1;
	public static final int CHOOSE_MEMBER_FROM_ADDRBOOK = 2;
	public static final int CHOOSE_MEMBER_INPUT_PHONE_NUMBER = 3;

	/**
	 * Handler message codes; they must not collide with other what values handled by the same
	 * Handler.
	 */
	public static final int MSG_INIT_LIST_DATA = 8801;
	public static final int MSG_LOAD_ORDER_CONF_TIMEOUT = 1102;
}
