/*
 * Collects the server base addresses and the relative endpoint paths used to build API calls. The
 * bases end with a slash and the paths have no leading slash, so a path appends cleanly under a
 * base. Brace segments such as {page} are placeholders filled for each call.
 */
package cn.com.talletia.ztetask.proxy;

public class HttpConstant {
    /**
     * 任务服务器: every task, attachment, contact and space request goes to this server. It is the
     * task stand-in on this machine (stubs/task-server).
     */
    public static final String TASK_SERVER = "http://127.0.0.1:18408/";

    /**
     * 通用服务接口地址
     */
    public static final String preUrl = "https://api.example/";
    /**
     * A complete base address ending in a slash, so a relative path can be appended to it.
     */
    public static final String ADDR_SEARCH_URL ="https://api.example/addresearch/";
    public static final String QueryAddressBookByKeyword = "zte-km-icenter-address/rest/address/queryAddressBookByKeyword";



    /**
     * task-space 前缀
     */
    public static final String PREURL_SPACE = "https://api.example/space/";

    /**
     * 空间列表
     */
    public static final String SPACE_LOAD_SPACES_WITHPAGE = "space/loadMySpacesWithPage";


    //公用参数
    public static final String TASK_SHARE_URL = "https://tasks.example/web/";
    public static final String TASK_DOCUMENT_URL = "https://tasks.example/basics/attachments/";//任务附件
    /**
     * {group_key} is the only placeholder here and is filled for each call.
     */
    public static final String TASK_DOCUMENT_LIST = "list/{group_key}";//任务附件


    /**
     * task前缀
     */

    public static final String TASK_BASE_URL = TASK_SERVER + "task-service/";



    //首页
    public static final String USER_TASK_CATEGORY_LIST = "category/list/{project_id}";//获取任务项目中所有列表
    /**
     * The four user task list paths share the {page}/{limit} suffix; page 2 with limit 20, for
     * example, turns the principal list into task/user_principal_task_list/2/20.
     */
    public static final String USER_CREADTE_TASK_LIST = "task/user_created_task_list/{page}/{limit}";
    public static final String USER_PRINCIPAL_TASK_LIST = "task/user_principal_task_list/{page}/{limit}";
    public static final String USER_PARTICIPATE_TASK_LIST = "task/user_participate_task_list/{page}/{limit}";
    public static final String USER_Finish_TASK_LIST = "task/user_status_task_list/{page}/{limit}";
    /**
     * Unlike the relative paths around it, this is a complete address, so it does not depend on
     * the base it is used with.
     */
    public static final String TASK_COUNT_URL = "https://tasks.example/task-service/task/get_owner_task_count";

    //第三方任务详情
    public static final String TASK_THIRD_DETAIL = "project/detail/{project_id}";
    /**
     * This path takes two placeholders, a source and a third-party id, whereas TASK_THIRD_DETAIL
     * takes a single project id.
     */
    public static final String TASK_PROJECT_DETAIL = "project/detail/{source}/{third_id}";

    /**
     * The first segment is chosen per call: filling {url} with SPACE_ALL_TASK, page 1 and limit 10
     * gives task/space_task_list_tiled/1/10.
     */
    public static final String SPACE_TASK_LIST_URL = "task/{url}/{page}/{limit}";
    public static final String SPACE_ALL_TASK = "space_task_list_tiled";


    //子任务列表
    public static final String TASK_SUB_LIST = "task/sub_task_list/{id}";
    /**
     * Comments are paged by task id, page and limit, like the task lists; the add path takes no
     * placeholders.
     */
    public static final String TASK_GET_COMMENT = "comments/list/{task_id}/{page}/{limit}";
    public static final String TASK_ADD_COMMENT = "comments/add";
    public static final String TASK_DETAIL = "task/detail/{id}";
    //创建、编辑任务
    public static final String TASK_EDIT = "task/edit";
    public static final String ADD_TASK = "task/add";

    public static final String TASK_HOT_TAG = "user/tags/hot/{top}";
    public static final String TASK_CHECKPOINT_LIST = "task/checkpoint/list/{task_id}";



    /**
     * The latest and close paths put the task id in the path, while add has no placeholder.
     */
    public static final String TASK_HELP_GET = "help/latest/{task_id}";
    public static final String TASK_HELP_ADD = "help/add";
    public static final String TASK_HELP_DELETE = "help/close/{task_id}";

    //任务进展相关接口
    public static final String PROGRESS_LIST = "progress/list/{task_id}/{page}/{limit}";
    /**
     * Has no placeholders, unlike PROGRESS_LIST, which pages a task's entries by {task_id}, {page}
     * and {limit}.
     */
    public static final String PROGRESS_ADD = "progress/add";
    //首页关闭按钮
    public static final String TASK_CLOSE_TAG = "task/close";

}
