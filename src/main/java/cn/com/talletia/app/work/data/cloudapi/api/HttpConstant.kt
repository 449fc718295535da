/*
 * Holds service paths and a few complete URLs. Relative paths are resolved against a Retrofit base
 * URL (for example, PlatformAppApi's @GET uses ZAPP_FIND_BY_ID_URL), while the values built from
 * BASE_URL are complete addresses. The prefixes PLATFORM and WORKBENCH are joined at compile time.
 * Values that use BASE_URL are plain vals, because a const cannot reference a non-const val.
 */
package cn.com.talletia.app.work.data.cloudapi.api

/**
 * 网络地址及请求路径
 */
object HttpConstant {
    
    private const val PLATFORM  = "zte-km-icenter-serviceplatform/"
    /**
     * PLATFORM already ends in "/", so the joined path has exactly one slash between its segments.
     */
    const val ZAPP_FIND_BY_ID_URL = PLATFORM+"platform/getAppInfo"

    const val ZAPP_LIST_RECOMMEND_APPS_URL = "zte-km-icenter-workbench/workbench/getRecommendedApps"

    /**
     * Here PLATFORM follows another service segment instead of starting the path.
     */
    const val API_RECOMMEND_APPS = "zte-km-icenter-bff/"+PLATFORM+"platform/mergeVersion/matchApplication"

    /**
     * This prefix has no trailing slash, which is why the full URL below inserts "/" before
     * GET_ALL_APPS_TODO_COUNTS.
     */
    private const val TODO_COUNTS_MICS = "zte-km-icenter-bff/zte-km-icenter-redpoint"
    const val GET_ALL_APPS_TODO_COUNTS = "superscript/getSuperscript"

    // the server stand-in on this machine (stubs/work-server)
    val BASE_URL = "http://127.0.0.1:18386/"
    //服务路径与接口路径之间用斜杠分隔
    val GET_ALL_APPS_TODO_COUNTS_FULL_URL = BASE_URL+TODO_COUNTS_MICS+"/"+ GET_ALL_APPS_TODO_COUNTS

    //关于上报应用下载情况地址
    const val ZAPP_UPDATE_DOWNLOAD_COUNT_URL = "http://mdm.example/emp/zte-itp-emp-appmc/app/usage/download"

    /**
     * Every workbench path below starts with this prefix, which already ends in a slash.
     */
    private const val WORKBENCH = "zte-km-icenter-workbench/"
    /*———————————————————————————————工作台待办相关———————————————————————————————*/
    const val WORK_TODO_LIST = WORKBENCH+"backlog/getBacklogPage"
    const val WORK_TODO_UPDATE_STATUS = WORKBENCH+"backlog/updateBacklogStatus"
    /*——————————————————————————————————————————————————————————————————————————*/

    /*———————————————————————————————接收相关———————————————————————————————*/
    const val GET_FROM_SYSTEM = WORKBENCH+"receive/getFromSystem"
    const val GET_RECEIVE_PAGE = WORKBENCH+"receive/getReceivePage"
    const val GET_RECEIVE_BY_ID = WORKBENCH+"backlog/getBacklog"
    const val UPDATE_RECEIVEREAD_STATUS = WORKBENCH+"receive/updateReceiveReadStatus"
    const val TODO_FILTER_FROM_SYSTEM = WORKBENCH+"backlog/getFromSystemName"
    const val BACKLOG_NEW_COUNT = WORKBENCH+"backlog/getNewBacklogCount" //获取新待办数量
    const val HAS_NEW_NOTIFICATIONS = WORKBENCH+"receive/isExistUnRead" //检查是否存在未读数据
    /*——————————————————————————————————————————————————————————————————————————*/

    /*———————————————————————————————版本应用相关———————————————————————————————*/
    const val WORK_EDIT_MY_APP = WORKBENCH+"workbench/mobile/updateServInfos" //编辑我的工作台应用
    /**
     * Ends in "/", which Retrofit requires of a base URL.
     */
    val WORK_CONSOLE = BASE_URL+"zte-km-icenter-console/"
    /*——————————————————————————————————————————————————————————————————————————*/

}
