/*
 * Holds compile-time string constants for tracking events: path prefixes, and event IDs to log
 * under them. The module paths are built from EVENTPATH_ICENTER with string templates, which keeps
 * them const. Several IDs, such as SETTING_DEDAL_TYPE and EVENT_PATH_FACE_LOGIN_ICENTERAPP, end in
 * an underscore, so more text can follow them. The object holds no state and no methods.
 */
package cn.com.talletia.commonutils

/**
 * 转储：路径
 * @Description: cn.com.talletia.commonutils
 *
 */
object TrackAgentConstant {
    /**
     * Plain names, not paths; nothing in this object combines them with the EVENTPATH_* values.
     */
    const val DATA_HOLDER = "iplat"
    const val CONTACTS = "Contacts"
    const val ANDROID = "android"

    //搜索路径
    const val TRACK_EVENT_ID_SEARCH_EVENT_PATH = "/iCenter/Search"
    //搜索请求
    const val TRACK_EVENT_ID_SEARCH_REQUEST = "Search_request"

    //记录整体一级路径
    const val EVENTPATH_ICENTER = "/iCenter/"
    //协同工作一级目录
    const val EVENTPATH_WORK = "${EVENTPATH_ICENTER}Work/"
    //消息 一级路径
    const val EVENTPATH_MESSAGE = "${EVENTPATH_ICENTER}IM/"
    //个人空间 一级路径
    const val EVENTPATH_SPACE = "${EVENTPATH_ICENTER}Space/"
    //联系人 一级路径
    const val EVENT_PATH_CONTACTS = "${EVENTPATH_ICENTER}Contacts/"

    //协同工作进入
    const val WORK_ENTER = "Work_enter"
    //搜索事件ID
    const val EVENT_ID_SEARCH_HOME = "search_homepage"
    //收藏夹、贴图、截图、文档查看等模块切换转储
    const val SPACE_BROWSER_LIST="Space_browser_list"

    //勋章
    const val SETTING_DEDAL_TYPE="Setting_medal_"
    //消息的浏览
    const val MSG_BROWSE="msg01"
    //人脸相关路径
    const val EVENT_PATH_FACE = "/FaceLog"
    /**
     * 首页搜索的前缀
     */
    const val TRACK_EVENT_EVENT_START_PREFIX = "onEventStart_"

    /**
     * 应用名称
     */
    const val TRACK_APP_NAME_SEARCH = "search"
    /**
     * 会员桥搜索
     */
    const val TRACK_EVENT_ID_SEARCH_MBS_EVENT_PATH = "/iCenter/MemberBridgeSearch"

    /**
     * 人脸登录的转储
     */
    const val EVENT_PATH_FACE_LOGIN_ICENTER = "Face_Login_icenter"
    /**
     * Login success and failure IDs share the Face_Login_ prefix with the entry above it.
     */
    const val EVENT_PATH_FACE_LOGIN_SUCCESS = "Face_Login_success"
    const val EVENT_PATH_FACE_LOGIN_FAILEDA = "Face_Login_faileda"
    /**
     * 用户打开二次认证的按钮
     */
    const val EVENT_PATH_FACE_LOGIN_OPEN = "Face_Login_open"
    /**
     * 用户关闭二次认证的按钮
     */
    const val EVENT_PATH_FACE_LOGIN_CLOSE = "Face_Login_close"
    /***
     * 注册人脸成功或者失败
     */
    const val EVENT_PATH_FACE_REGISTER = "Face_Register"
    /**
     * 更新人脸的转储
     */
    const val EVENT_PATH_FACE_UPDATE = "Face_Update"
    /**
     * 删除人脸的转储
     */
    const val EVENT_PATH_FACE_DELETE = "Face_Delete"
    /**
     * 启动icenterapp相关的转储
     */
    const val EVENT_PATH_FACE_LOGIN_ICENTERAPP = "Face_Login_icenterApp_"

    /**
     * 资料的路径
     */
    const val EVENT_PATH_PROFILE = "/Profile"
    /**
     * 资料的：编辑电话和邮箱的事件
     */
    const val EVENT_PATH_PROFILE_MOBILE_EDIT = "Mobile_edit"
    /**
     * The phone edit ID, paired with the mobile one above; unlike the save, delete and add pairs,
     * the edit pair has no Profile_ prefix.
     */
    const val EVENT_PATH_PROFILE_PHONE_EDIT = "Phone_edit"
    /**
     * 资料的保存：保存电话和邮箱号码
     */
    const val EVENT_PATH_PROFILE_MOBILE_SAVE = "Profile_Mobile_save"
    /**
     * Save pair: the same Profile_ prefix, with Mobile or Phone in the middle.
     */
    const val EVENT_PATH_PROFILE_PHONE_SAVE = "Profile_Phone_save"
    /**
     * 资料的删除
     */
    const val EVENT_PATH_PROFILE_MOBILE_DELETE = "Profile_Mobile_delete"
    /**
     * Delete pair, with the same naming as the save pair.
     */
    const val EVENT_PATH_PROFILE_PHONE_DELETE = "Profile_Phone_delete"
    /**
     * 资料的添加
     */
    const val EVENT_PATH_PROFILE_MOBILE_ADD = "Profile_Mobile_add"
    /**
     * Add pair, the last of the four profile mobile and phone pairs.
     */
    const val EVENT_PATH_PROFILE_PHONE_ADD = "Profile_Phone_add"




}
