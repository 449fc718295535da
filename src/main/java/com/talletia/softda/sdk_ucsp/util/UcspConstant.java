/*
 * Defines the shared constants of the conference SDK layer. These are integer codes for clicks,
 * call and member events and results, and small enumerations written as ints. There are also
 * string keys for passing data and naming flags, view-map keys, camera orientation angles and
 * angle bands, sizes, delays, and a nested group of server settings. Nothing here runs or keeps
 * instance state; callers read the fields statically and compare values against them. Every field
 * but three is static final with a literal initializer, so javac copies each value into the
 * classes that read it, and changing one means rebuilding those classes as well.
 */
package com.talletia.softda.sdk_ucsp.util;

/**
 * Only static members are declared, so no instance is ever needed; every value is read as
 * UcspConstant.NAME. Within each numeric band used for codes (110001–110027, 1100010–1100023,
 * 120001–120004, 121001–121003, 130001–130030, 14000–14002) no value repeats, so codes from one
 * band can share a switch. A repeated case label in one switch would fail to compile.
 */
public class UcspConstant {

    /**
     * 会议界面模式
     */
    public static int                     ACTIVITY_MODE_CONF_NONE;
    /**
     * The three mode fields are static but not final, and NONE has no initializer, so Java gives
     * it 0 and the series runs 0, 1, 2. Because they are not constants they cannot be case labels,
     * their values are read at run time instead of being inlined, and any code may reassign them,
     * which changes every later comparison against them.
     */
    public static int                     ACTIVITY_MODE_CONF_RING = 1;
    public static int                     ACTIVITY_MODE_CONF_MAIN = 2;

    /**
     * 底部更多选项的下标
     */
    public static final int               MORE_MENU_ADD_PARTICIPANTS = 0;
    /**
     * Menu indexes run 0 through 8 with no gaps, so a nine-entry list can be indexed directly by
     * them. Inserting an item in the middle means renumbering every later index and any array
     * built in that order.
     */
    public static final int               MORE_MENU_SEND_CHAT = 1;
    public static final int               MORE_MENU_CHAT = 2;
    public static final int               MORE_MENU_SWITCHING_AUDIO= 3;
    public static final int               MORE_MENU_SETTING= 4;
    public static final int               MORE_MENU_APPLY_HOST= 5;
    public static final int               MORE_MENU_DELAY_TIME= 6;
    public static final int               MORE_MENU_TRANSFORE_HOST= 7;
    public static final int               MORE_MENU_ENTER_BY_PHONE= 8;

    /**
     * 主持人在棋盘模式随着人数增加不能往内存打开视频
     */
    public static final int               SVC_MEETING_SINGLE_VIDEO_MOST_PEOPLE= 2;

    /**
     * 主持人在棋盘模式单页最多人数
     */
    public static final int               SVC_MEETING_SINGLE_PAGE_MOST_PEOPLE = 4;

    /**
     * SECONDARY_VIDEO_STATUS_CHANGED的ChannelId
     */
    public static final int               SVC_CHANNEL_ID_VIDEO = 0;
    /**
     * Channel id 0 is the main video stream and 1 the secondary one, matching the event code
     * SECONDARY_VIDEO_STATUS_CHANGED (130004).
     */
    public static final int               SVC_CHANNEL_ID_SECONDARY_VIDEO = 1;

    /**
     * SECONDARY_VIDEO_STATUS_CHANGED的状态
     */
    public static final int               SVC_CHANNEL_VIDEO_BEGIN_STATUS= 0;
    /**
     * Status values 0, 1 and 2 follow the order begin, head portrait, end; any other status
     * matches none of them.
     */
    public static final int               SVC_CHANNEL_HEAD_PORTRAIT_STATUS= 1;
    public static final int               SVC_CHANNEL_VIDEO_END_STATUS= 2;

    /**
     * 切换页的item
     */
    public static final String               SVC_VIEW_MAP_ITEM= "item";
    /**
     * 会议切换前后摄像头
     */
    public static final int     CONF_CLICK_CHANGE_CANERA= 1100011;
    /**
     * 多流信息
     */
    public static final int               SVC_CONFERENCESTREAMTYPE_UNKNOW= 0;
    /**
     * Stream type 0 is kept for UNKNOW, so an int that was never set, and so defaults to 0,
     * compares equal to UNKNOW rather than to single stream (1) or multistream (2).
     */
    public static final int               SVC_CONFERENCESTREAMTYPE_SINGLESTREAM= 1;
               //单流会议
    public static final int               SVC_CONFERENCESTREAMTYPE_MULTISTREAM = 2;
              //多流会议

    /**
     * 视频会切语音会
     */
    public static final int               CONF_CLICK_VIDEO_TO_AUDIO= 1100012;

    /**
     * Switching between video and audio uses nearby codes: 1100012 for video to audio, then
     * 1100018 and 1100019 for audio to video and its start. The outcome of a switch has its own
     * code, VIDEO_AUDIO_CHANGE_RESULT (130021).
     */
    public static final int               CONF_CLICK_AUDIO_TO_VIDEO= 1100018;

    public static final int               CONF_CLICK_AUDIO_TO_VIDEO_START = 1100019;

    /**
     * The seven-digit click codes are separate values from the six-digit ones below. For example
     * CONF_CLICK_ON_ADD_MEMBER is 1100014 while CONF_CLICK_INVITE_MEMBER is 110014 and
     * CONF_CLICK_ADD_MEMBER is 110023, so a handler for one does not catch the others.
     */
    public static final int               CONF_CLICK_SHARE_TO_CHAT= 1100020;

    /**
     * 响铃界面点击摄像头和麦克风
     */
    public static final int               CONF_RING_ON_CLICK_CAMERA = 1100022;
    /**
     * The ring-screen camera and mic codes 1100022 and 1100023 sit in the seven-digit band. A
     * missing or extra zero selects a different action, as with CONF_CLICK_SHOW_MEMBERS at 1100010
     * versus CONF_CLICK_UN_MUTE_ALL at 110010.
     */
    public static final int               CONF_RING_ON_CLICK_MIC = 1100023;
    /**
     * 显示全部的远端人员列表
     */
    public static final int               CONF_CLICK_SHOW_MEMBERS = 1100010;
    /**
     * 收起全部的远端人员列表的返回键
     */
    public static final int               CONF_CLICK_ON_BACK_PROCESS = 1100013;

    /**
     *  点击添加参会人员的+号
     */
    public static final int               CONF_CLICK_ON_ADD_MEMBER = 1100014;

    /**
     * 摄像头方向landscape
     */
    public static final int               ORIENTATION_LANDSCAPE = 270;
    /**
     * Each camera-grabber angle equals the matching screen orientation angle plus 90, modulo 360:
     * landscape 270 + 90 = 360, which wraps to 0.
     */
    public static final int               CAMERAGRABBER_ORIENTATION_LANDSCAPE = 0;

    /**
     * 摄像头方向Reverse landscape
     */
    public static final int               ORIENTATION_REVERSE_LANDSCAPE = 90;
    /**
     * Reverse landscape: 90 + 90 = 180.
     */
    public static final int               CAMERAGRABBER_ORIENTATION_REVERSE_LANDSCAPE = 180;

    /**
     * 摄像头方向portrait
     */
    public static final int               ORIENTATION_PORTRAIT = 0;
    /**
     * Portrait: 0 + 90 = 90.
     */
    public static final int               CAMERAGRABBER_ORIENTATION_PORTRAIT = 90;

    /**
     * 摄像头方向reverse portrait
     */
    public static final int               ORIENTATION_REVERSE_PORTRAIT = 180;
    /**
     * Reverse portrait: 180 + 90 = 270. The unknown grabber value -1 lies outside 0–359, so it
     * never equals a mapped angle.
     */
    public static final int               CAMERAGRABBER_ORIENTATION_REVERSE_PORTRAIT = 270;

    /**
     * 摄像头方向设置异常
     */
    public static final int               CAMERAGRABBER_ORIENTATION_UNKNOWN = -1;

    /**
     * 横屏界限值
     */
    public static final int               ORIENTATION_LANDSCAPE_LIMIT_UP = 260;
    /**
     * The landscape band is 270 plus or minus 10, from 260 to 280. A reading of 265 falls inside
     * and 255 does not, while a reading between bands, such as 45, matches no band at all.
     */
    public static final int               ORIENTATION_LANDSCAPE_LIMIT_DOWN = 280;
    /**
     * 反向横屏界限值
     */
    public static final int               ORIENTATION_REVERSE_LANDSCAPE_LIMIT_UP = 80;
    /**
     * The reverse landscape band is 90 plus or minus 10, from 80 to 100.
     */
    public static final int               ORIENTATION_REVERSE_LANDSCAPE_LIMIT_DOWN = 100;
    /**
     * 竖屏界限值，跨越0°，所以上限值大于下限值
     */
    public static final int               ORIENTATION_PORTRAIT_LIMIT_UP = 350;
    /**
     * Because this band wraps, a portrait test must be angle >= 350 or angle <= 10. Both 355 and 5
     * pass; requiring both bounds at once would match no angle.
     */
    public static final int               ORIENTATION_PORTRAIT_LIMIT_DOWN = 10;
    /**
     * 反向竖屏界限值
     */
    public static final int               ORIENTATION_REVERSE_PORTRAIT_LIMIT_UP = 170;
    /**
     * The reverse portrait band is 180 plus or minus 10, from 170 to 190. All four bands are 20
     * degrees wide and leave 70-degree gaps: 10 to 80, 100 to 170, 190 to 260 and 280 to 350.
     */
    public static final int               ORIENTATION_REVERSE_PORTRAIT_LIMIT_DOWN = 190;

    /**
     * The two states are 0 for the local view large and 1 for the remote view large, so 1 minus
     * the current value gives the other state.
     */
    public static final int               SWITCH_SURFACE_STATUS_BIG_LOCAL= 0;
    public static final int               SWITCH_SURFACE_STATUS_BIG_REMOTE= 1;

    /**
     * This code, 130030, sits above the 130001–130024 event codes, so new codes added in sequence
     * will not collide with it before reaching 130030.
     */
    public static final int               VIDEOTOAUDIO_SHOWMEMBER= 130030;


    /**
     * 通话场景：会议
     */
    public static final int               CALL_SCENE_CONFERENCE = 1;
    /**
     * 点对点人与人
     */
    public static final int               CALL_SCENE_P2P = 2;

    /**
     * 通话质量错误
     */
    public static final int               CALL_AQOS_BAD = 130005;

    /**
     * 通话质量恢复
     */
    public static final int               CALL_AQOS_RESTORE = 130006;

    /**
     * 视频通话暂停
     */
    public static final int               CALL_PAUSE = 130007;

    /**
     * 视频通话已暂停
     */
    public static final int               CALL_HAD_PAUSE = 130008;

    /**
     * 该群组已经存在会议
     */
    public static final int               CALL_GROUP_HAD_EXIST_CONFERENCE = 130009;

    /**
     * 视频通话结束
     */
    public static final int               CALL_END = 130010;

    /**
     * 视频通话开始
     */
    public static final int               CALL_BEGIN = 130011;

    /**
     * 通话基本信息变更
     */
    public static final int               CALL_BASE_INFO_CHANGED = 130014;

    /**
     * 转移主持人处理完成
     */
    public static final int               TRANSFER_CHAIRMAN_RESULT_SUCCESS_HAD_DEAL = 130015;

    /**
     * 转移主持人尚未处理
     */
    public static final int               TRANSFER_CHAIRMAN_RESULT_SUCCESS_HAD_NOT_DEAL = 130016;

    /**
     * 转移主持人处理失败
     */
    public static final int               TRANSFER_CHAIRMAN_RESULT_FAILED = 130017;

    /**
     *  成员麦克风状态变化
     */
    public static final int               MEMBER_STATE_MIC_CHANGED = 130012;

    /**
     *  自己的麦克风状态变化
     */
    public static final int               MEMBER_STATE_MIC_CHANGED_SELF = 130013;

    /**
     * 视频通话成员状态
     */
    public static final int               MEMBER_STATE_REFRESH = 130001;
    /**
     * Member state codes 130001–130003 share the 1300xx band with the call, chairman, talking and
     * result codes below; across the band no value repeats.
     */
    public static final int               MEMBER_STATE_CONNECTED = 130002;
    public static final int               MEMBER_STATE_DISCONNECTED = 130003;
    /**
     * This is the event whose channel ids and statuses are the SVC_CHANNEL values defined above.
     */
    public static final int               SECONDARY_VIDEO_STATUS_CHANGED = 130004;

    /**
     * 主持人的UriKey
     */
    public static final String               KEY_CONF_INITIATOR= "key_conf_initiator";

    /**
     * 该会议是否可以恢复到列表页
     */
    public static final int               CAN_REBACK_MEETING_RESULT = 130018;

    /**
     * 隐藏更多按钮
     */
    public static final int               CONF_HIDE_MORE_BUTTON = 110027;
    /**
     * 显示悬浮窗
     */
    public static final int               CONF_CLICK_FLOAT = 110001;
    /**
     * 静音
     */
    public static final int               CONF_CLICK_HAND_OFF = 110002;
    /**
     * 非静音
     */
    public static final int               CONF_CLICK_HAND_ON = 110003;
    /**
     * 关闭扬声器
     */
    public static final int               CONF_CLICK_SPEAKER_OFF = 110004;
    /**
     * 开启扬声器
     */
    public static final int               CONF_CLICK_SPEAKER_ON = 110005;
    /**
     * 关闭麦克风
     */
    public static final int               CONF_CLICK_MIC_OFF = 110006;
    /**
     * 开启麦克风
     */
    public static final int               CONF_CLICK_MIC_ON = 110007;
    /**
     * 悬浮窗占用
     */
    public static final int               CONF_CLICK_FLOAT_ALLOW_SHOW = 110008;
    /**
     * 全体禁言
     */
    public static final int               CONF_CLICK_MUTE_ALL = 110009;
    /**
     * 全体禁言解除
     */
    public static final int               CONF_CLICK_UN_MUTE_ALL = 110010;
    /**
     * 转移主持人
     */
    public static final int               CONF_CLICK_TRANSFER_HOST = 110011;
    /**
     * 编辑人员
     */
    public static final int               CONF_CLICK_EDIT_MEMBER = 110012;
    /**
     * 搜索人员
     */
    public static final int               CONF_CLICK_SEARCH_MEMBER = 110013;
    /**
     * 添加人员
     */
    public static final int               CONF_CLICK_INVITE_MEMBER = 110014;
    /**
     * 离开会议
     */
    public static final int               CONF_CLICK_LEAVE = 110015;
    /**
     * 结束会议
     */
    public static final int               CONF_CLICK_BACK = 110016;
    /**
     * 打开头像模版界面
     */
    public static final int               CONF_CLICK_OPEN_HEADER = 110017;
    /**
     * 移除与会人员
     */
    public static final int               CONF_CLICK_REMOVE_MEMBER = 110018;

    /**
     * 屏幕共享
     */
    public static final int               CONF_CLICK_SCREEN_SHARE = 110026;
    /**
     * 显示会议详情
     */
    public static final int               CONF_CLICK_SHOW_DETAILS = 110025;
    /**
     * 显示更多的界面
     */
    public static final int               CONF_CHECK_MORE_BUTTON = 110024;
    /**
     * 添加人员
     */
    public static final int               CONF_CLICK_ADD_MEMBER = 110023;
    /**
     * 全员邀请
     */
    public static final int               CONF_CLICK_INVITE_MEMBER_ALL = 110022;
    /**
     * 禁言
     */
    public static final int               CONF_CLICK_MUTE_MEMBER = 110020;
    /**
     * 解除禁言
     */
    public static final int               CONF_CLICK_UN_MUTE_MEMBER = 110021;

    /**
     * 显示提示内容
     */
    public static final int               SHOW_TOAST_CONTENT = 130022;
    /**
     * 视频音频切换结果
     */
    public static final int               VIDEO_AUDIO_CHANGE_RESULT = 130021;

    /**
     * 视频和音频会议，收到开始说话和结束说话提醒
     */
    public static final int               TALKING_STATUS_CHANGED = 130020;

    /**
     * 视音频会议main顶部tips提示,tips show None
     */
    public static final int               SHOW_CALL_TIPS_NONE = 0;
    /**
     * 视音频会议main顶部tips提示,tips show simple
     */
    public static final int               SHOW_CALL_TIPS_SIMPLE = 1;
    /**
     * 视音频会议main,顶部tips提示,tips show detail
     */
    public static final int               SHOW_CALL_TIPS_DETAIL = 2;

    /**
     * 视音频会议main,静音失败
     */
    public static final int               MUTE_FAILED_BECAUSE_REMOTE_MUTE = 130019;

    /**
     * 自己的麦克风状态
     */
    public static final int               SELF_MIC_STATUS_CLOSED = 0;
    /**
     * Mic status 0 is closed and 1 is open, so a stored 0 or 1 maps straight onto these.
     */
    public static final int               SELF_MIC_STATUS_OPEN = 1;

    /**
     * 修改日程会议开始时间
     */
    public static final int               BOOK_MEETING_FAILED_CODE_TIME_NOT_CHANGED = 428;
    /**
     * 修改日程会议持续时间，开始时间未改
     */
    public static final int               BOOK_MEETING_FAILED_CODE_BEGIN_NOT_CHANGED = 426;
    /**
     * 修改日程会议持续时间，结束时间未改
     */
    public static final int               BOOK_MEETING_FAILED_CODE_END_NOT_CHANGED = 425;

    /**
     * 屏幕共享失败，不支持辅流
     */
    public static final int               SCREEN_SHARED_EVENT_FAILED_NOT_SUPPORT_SECONDARY = 1;
    /**
     * 屏幕共享失败，未设置辅流
     */
    public static final int               SCREEN_SHARED_EVENT_FAILED_NOT_SET_SECONDARY = 2;

    /**
     * 屏幕共享失败，会议未连接
     */
    public static final int               SCREEN_SHARED_EVENT_FAILED_NO_CONNECTED_MEETING = 3;
    /**
     * 屏幕共享失败，其他未连接
     */
    public static final int               SCREEN_SHARED_EVENT_FAILED_NO_CONNECTED_OTHER = 4;

    /**
     * 文档共享申请成功
     */
    public static final int               SCREEN_SHARED_EVENT_APPLY_RESULT_SUCCESS = 5;

    /**
     * 文档共享申请失败
      */
    public static final int               SCREEN_SHARED_EVENT_APPLY_RESULT_FAILED = 6;

    /**
     * 显示屏幕共享进度的延迟时间
     */
    public static final int               SHOW_SCREEN_SHARE_PROGRESS_DELAY_TIME = 10000;

    /**
     * 会议延长结果通知
     */
    public static final int               MEETING_PROLONG_RESULT_NOTIFY = 14002;

    /**
     * 响铃超时
     */
    public static final int               RING_TIME_OUT = 118000;

    /**
     * 申请主持人失败，因为已经存在主持人
     */
    public static final int               APPLY_CHAIRMAN_FAILED_FOR_EXISTING_CHAIRMAN = 18000243;

    /**
     * 会议即将结束通知
     */
    public static final int               MEETING_WILL_END_NOTIFY = 14000;

    /**
     * 即时会议创建成功
     */
    public static final int               CREAT_INSTANT_MEETING_SUCESS = 130023;

    /**
     * 呼叫邀请成功
     */
    public static final int               CALL_INVITE_SUCCESS = 130024;

    /**
     * 视频通话UriKey
     */
    public static final String               STR_GROUP_URI= "groupUri";

    // -----会议相关-----
    /**
     * 会议ID
     */
    public static final String               KEY_CONF_ID= "key_conf_id";
    /**
     * 会议URI
     */
    public static final String               KEY_CONF_URI= "key_conf_uri";

    /**
     * Unlike the key_ prefixed keys around it, this key string is camel-case. The writing side and
     * reading side must use exactly this string, since string keys are matched by exact content,
     * case included.
     */
    public static final String MEETING_NUMBER = "meetingNumber";

    /**
     * 会议名字
     */
    public static final String               KEY_CONF_NAME= "key_conf_name";
    /**
     * 会议开始时间
     */
    public static final String               KEY_CONF_START_TIME= "key_conf_start_time";
    /**
     * 会议结束时间
     */
    public static final String               KEY_CONF_END_TIME= "key_conf_end_time";

    /**
     * 进入会议详情页类型
     */
    public static final String               KEY_CONF_ENTER_DETAIL_TYPE= "key_conf_enter_detail_type";

    /**
     * 进入SVC会议时显示更多日期
     */
    public static final String               KEY_CONF_DATE_MORE= "key_conf_date_more";

    /**
     * 进入默认
     */
    public static final int               ENTER_MEETING_DETAIL_TYPE_NONE= 0;
    /**
     * 进入预定卡片
     */
    public static final int               ENTER_MEETING_DETAIL_TYPE_BOOK_CARD= 10;
    /**
     * 进入开始前卡片
     */
    public static final int               ENTER_MEETING_DETAIL_TYPE_REMIND_CARD= 11;
    /**
     * 进入变更卡片
     */
    public static final int               ENTER_MEETING_DETAIL_TYPE_UPDATED_CARD= 12;
    /**
     * 进入取消卡片
     */
    public static final int               ENTER_MEETING_DETAIL_TYPE_CANCEL_CARD= 13;
    /**
     * 进入消息卡片
     */
    public static final int               ENTER_MEETING_DETAIL_TYPE_SHARED_CARD= 14;
    /**
     * 进入会议列表
     */
    public static final int               ENTER_MEETING_DETAIL_TYPE_LIST= 20;
    /**
     * 入会时间
     */
    public static final String               KEY_CONF_TIME_INTERVAL = "key_conf_time_interval";

    /**
     * 入会日期
     */
    public static final String               KEY_CONF_DATE = "key_conf_date";

    // -----悬浮窗相关-----
    /**
     * 会议名字信息
     */
    public static final String               KEY_CONF_INFO= "key_conf_info";
    /**
     * 会议群聊名字
     */
    public static final String               KEY_CONF_CHAT_NAME= "key_conf_chat_name";
    /**
     * 会议群聊的URI
     */
    public static final String               KEY_CONF_CHAT_URI= "key_conf_chat_uri";

    /**
     * 视频通话结束需要的CallId
     */
    public static final String               KEY_CALL_ID= "key_call_id";

    /**
     * 屏幕不亮
     */
    public static final int FULL_SCREEN_NO_STATUS = 0;

    /**
     * 屏幕黑色
     */
    public static final int FULL_SCREEN_BLACK_STATUS = 1;

    /**
     * 屏幕白色
     */
    public static final int FULL_SCREEN_WHITE_STATUS = 2;

    /**
     * sharePre会议是否是首次进入
     */
    public static final String               IS_NOT_FIRST_ENTER_MEETING = "isNotFirstEnterMeeting";

    /**
     * 联系人用心选择操作
     */
    public static final String               OPERATE_MEMBER_LIST = "conference_member_list";

    /**
     * 转移主持人用的过期成员列表
     */
    public static final String               TIMEOUT_MEMBER_LIST = "timeout_member_list";

    /**
     * 联系人用心选择操作的类型
     */
    public static final String               STR_OPERATE_MEMBER_TYPE = "ConfSelect";

    /**
     * 筛选类型 邀请新创建会议的参会人
     */
    public static final String CREATE_CONF = "create_conf";
    /**
     * 筛选类型 邀请到会议界面参会人
     */
    public static final String ADD_MEMBER_IN_CONF = "add_member_in_conf";

    /**
     * 最大开通成员个数
     */
    public static final int CONF_MEMBER_LIMIT = 192;

    /**
     * 循环查询SVC参会人员的间隔
     */
    public static final int LOOP_MEMBER_DURATION_SECONDS = 5;

    /**
     * 循环查询SVC参会人员的初始延迟
     */
    public static final int LOOP_MEMBER_INITIA_LDELAY = 0;
    /**
     * The join types are 1 and 2, leaving 0 undefined, so an int read with a default of 0 matches
     * neither type.
     */
    public static final int JOIN_TYPE_CONFERENCE = 1;
    public static final int JOIN_TYPE_TERMINAL = 2;
    public static final String JOIN_TYPE = "joinType";
    /**
     * Two small-view size pairs are kept: 101 by 180, close to 9:16 (101/180 ≈ 0.56), and for SVC
     * 125 by 161, nearer 4:5 (125/161 ≈ 0.78).
     */
    public static final int SMALL_VIDEO_WIDTH = 101;
    public static final int SMALL_VIDEO_HEIGHT = 180;
    public static final int SVC_SMALL_VIDEO_WIDTH = 125;
    public static final int SVC_SMALL_VIDEO_HEIGHT = 161;
    /**
     * Conference type 1 is audio and 2 is video; 0 again has no meaning here.
     */
    public static final int CHOOSE_CONF_TYPE_AUDIO = 1;
    public static final int CHOOSE_CONF_TYPE_VIDEO = 2;

    /**
     * 会议人名编辑状态
     */
    public static final int EDIT_STATUS_NORMAL = 0;
    /**
     * Edit status 0 is normal and 1 is editing.
     */
    public static final int EDIT_STATUS_EDIT = 1;

    /**
     * 会议在线状态
     */
    public static final int CONF_ONLINE_STATE_NONE = 0;
    /**
     * State 0 is NONE, so an unset int defaults to it rather than to on (1) or off (2).
     */
    public static final int CONF_ONLINE_STATE_ON = 1;
    public static final int CONF_ONLINE_STATE_OFF = 2;

    /**
     * 会议成员账号类型K_MEMBER_ATTRIBUTE_APP
     */
    public static final int K_MEMBER_ATTRIBUTE_APP = 2;

    public static final String STR_VT100A = "vt100a";

    /**
     * 开启摄像头分辨率
     */
    public static final int OPEN_CAMERA_WIDTH = 1280;
    /**
     * 1280 by 720 is a 16:9 frame, since 1280/720 = 16/9.
     */
    public static final int OPEN_CAMERA_HEIGHT = 720;
    public static final int OPEN_CAMERA_IFRAME_RATE = 15;

    public static final int CALLING_ALPHA_VALUE = 200;

    /**
     * Join meeting types run 0 through 7 without gaps, with 0 as NONE, so eight slots cover every
     * defined way in and a new one would take 8.
     */
    public static final int JOIN_MEETING_TYPE_NONE= 0;
    /**
     * 输入会议号入会
     */
    public static final int JOIN_MEETING_TYPE_INPUT= 1;
    /**
     * 通过联系人会议入会
      */
    public static final int JOIN_MEETING_TYPE_LIST= 2;
    /**
     * 通过点击推荐会议卡片入会
     */
    public static final int JOIN_MEETING_TYPE_CARD= 3;
    /**
     * 会议详情页点击入会
     */
    public static final int JOIN_MEETING_TYPE_DETAIL= 4;
    /**
     * 扫描二维码入会
     */
    public static final int JOIN_MEETING_TYPE_SCAN_QR_CODE= 5;
    /**
     * 通过长按二维码入会
     */
    public static final int JOIN_MEETING_TYPE_LONG_CLICK_QR_CODE= 6;
    /**
     * 通过点击未来日程会议卡片入会
      */
    public static final int JOIN_MEETING_TYPE_SCHEDULE= 7;

    /**
     * The five tip keys are distinct strings, so values stored under them in one store never
     * replace each other. The mixed-case constant names still map to all-lowercase key strings.
     */
    public static final String KEY_SHOW_SCREEN_SHARE_TIPS= "key_show_screen_share_tips";

    public static final String KEY_SHOW_SCREEN_SHARE_ZOOM_TIPS= "key_show_screen_share_zoom_tips";

    public static final String KEY_SHOW_MIC_TIPS= "key_show_mic_tips";

    public static final String KEY_SHOW_Speaker_TIPS= "key_show_speaker_tips";

    public static final String KEY_SHOW_Member_TIPS= "key_show_member_tips";

    /**
     * 页面暂停后显示悬浮窗的延迟时间
     */
    public static final int PAUSE_ACTIVITY_SHOW_FLOW_WINDOW_DELAY_TIME = 400;

    /**
     *  发送人员列表WHAT
     */
    public static final int ON_ACTIVITY_RESULT_ADD_MEMBER = 2;

    /**
     * 入会延迟时间
     */
    public static final int JOIN_CONF_DELAY_TIME = 1500;

    //屏幕共享录屏权限请求结果
    public static final int SCREEN_SHARED_MEDIA_PROJECTION_PERMISSION_RESULT = 1002;

    /**
     * The leading and trailing slashes let this segment sit between a base directory and a file
     * name with no extra separator: base + UCSP_YUV_DIRS + name.
     */
    public static final String UCSP_YUV_DIRS = "/Truemeet/";

    /**
     *  三方界面铃音的处理
     */
    public static final int RINGING_CLICK_HAND_OFF = 120001;
    /**
     * Ringing-screen codes 120001–120004 form their own band, apart from the 110xxx in-meeting
     * click codes.
     */
    public static final int RINGING_CLICK_HAND_ON = 120002;
    public static final int RINGING_CLICK_HAND_CHANGE_TO_AUDIO = 120003;
    public static final int RINGING_CLICK_HAND_FLOAT_WIN = 120004;

    /**
     * 申请进入会议的权限获取
     */
    public static final int PERMISSIONS_CHECK_CONF = 121001;
    /**
     * Permission check codes 121001–121003 take the band just after the ringing codes.
     */
    public static final int PERMISSIONS_CHECK_HAS_NOT_PERM = 121002;
    public static final int PERMISSIONS_CHECK_RECHECK = 121003;

    /**
     * 耳机和蓝牙的检测类型
     */
    public static final int CHECK_DEVICE_HEADSET = 1;
    /**
     * Device check types run 1 to 3, and 0 is left undefined.
     */
    public static final int CHECK_DEVICE_BLUETOOTH = 2;
    public static final int CHECK_DEVICE_BLUETOOTH_ALREADY_CONNECTED = 3;

    /**
     * 耳机和蓝牙连接检测的来源
     */
    public static final String CHECK_HS_OR_BLUE_CONNECTED_SOURCE_CONF_CONNECTED = "Conf_Connected";
    /**
     * These source labels are distinct strings. Compare them with equals, since == tests identity
     * and not content.
     */
    public static final String CHECK_HS_OR_BLUE_CONNECTED_SOURCE_BR_SCO_DISCONNECTED = "BlueSetReceiver_SCO_DISCONNECTED";
    public static final String CHECK_HS_OR_BLUE_CONNECTED_SOURCE_BR_CLOSED = "BlueSetReceiver_CLOSED";
    public static final String CHECK_HS_OR_BLUE_CONNECTED_SOURCE_HSR_OPEN = "HeadSetReceiver_OPEN";
    public static final String CHECK_HS_OR_BLUE_CONNECTED_SOURCE_HSR_CLOSED = "HeadSetReceiver_CLOSED";
    public static final String CHECK_HS_OR_BLUE_CONNECTED_SOURCE_BR_OPEN = "BlueReceiver_OPEN";
    public static final String CHECK_HS_OR_BLUE_CONNECTED_SOURCE_BR_DISCONNECTED = "BlueSetReceiver_DISCONNECTED";



    /**
     * 进入SVC会议显示或者隐藏标题
     */
    public static final int MEETING_AUTIO_TITLE_IS_SHOW = 1;
    /**
     * Title states are 1 show, 2 enable and 3 hide, with no 0 value.
     */
    public static final int MEETING_AUTIO_TITLE_IS_ENABLE = 2;
    public static final int MEETING_AUTIO_TITLE_IS_HIDE = 3;

    /**
     * 会议中的多流音频
     */
    public static final int SVC_MEETING_VOICE_30= 30;
    /**
     * The voice levels are multiples of 30: 30, 60 and 90.
     */
    public static final int SVC_MEETING_VOICE_60= 60;
    public static final int SVC_MEETING_VOICE_90= 90;

    /**
     * 会议延长通知
     */
    public static final int MEETING_PROLONG_NOTIFY= 14001;

    /**
     * SVC添加画面的类型
     */
    public static final int SVC_ADD_LOCAL_TYPE = 0;
    /**
     * Add types run 0 to 3 for local, secondary, broad and position views.
     */
    public static final int SVC_ADD_SECONDARY_TYPE = 1;
    public static final int SVC_ADD_BROAD_TYPE = 2;
    public static final int SVC_ADD_POSITION_TYPE = 3;

    /**
     * SVC视图映射的键
     */
    public static final String SVC_VIEW_MAP_MICSTATU= "micStatu";
    /**
     * These view-map keys, together with SVC_VIEW_MAP_ITEM, are fourteen distinct strings, so in a
     * string-keyed map one view entry never replaces another. Any new key must differ from all of
     * them.
     */
    public static final String SVC_VIEW_MAP_INFOLAYOUT= "infoLayout";
    public static final String SVC_VIEW_MAP_SVBIGLAYOUT= "svBigLayout";
    public static final String SVC_VIEW_MAP_MICANDINFOLAYOUT= "micAndInfoLayout";
    public static final String SVC_VIEW_MAP_HOSTSIGN = "hostSign";
    public static final String SVC_VIEW_MAP_HEADPORTRAIT = "headPortrait";
    public static final String SVC_VIEW_MAP_URIANDNAMEINFO = "uriAndNameInfo";
    public static final String SVC_VIEW_MAP_ZOOMBUTTON = "zoomButton";
    public static final String SVC_VIEW_MAP_LOAD_ANIMATION = "loadAnimation";
    public static final String SVC_VIEW_MAP_TALKINGFRAME = "talkingFrame";
    public static final String SVC_VIEW_MAP_FL_VIDEO = "flVideo";
    public static final String SVC_VIEW_MAP_SVBIGLOCAL = "svBigLocal";
    public static final String SVC_VIEW_MAP_SVBIGRRMOTE = "svBigRemote";

    /**
     * 服务器连接配置
     */
    public static class Config {
        /**
         * Config is a static nested class, so its values are read as UcspConstant.Config.NAME with
         * no instance of either class. Like the outer constants, they are inlined into every class
         * that reads them.
         */
        public static final String SIP_SERVER_DOMAIN = "sip-server.example";
        public static final int LICENSE_SERVER_PORT = 8089;
        public static final String CONF_PASSWORD = "CONF_PASSWORD_PLACEHOLDER";
        public static final int CONF_PORT = 8088;
        /**
         * Two SIP ports are kept, 5065 for UDP and 5665 for TCP. With the transfer mode set to 1
         * below, the TCP port is the one that matches the chosen transport.
         */
        public static final int SIP_UDP_SERVER_PORT = 5065;
        public static final int SIP_TCP_SERVER_PORT = 5665;
        public static final int SIP_TRANSFER_MODE = 1;//1:TCP  2:UDP
    }

}
