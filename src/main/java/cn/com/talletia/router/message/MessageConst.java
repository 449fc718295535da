package cn.com.talletia.router.message;

/**
 * Search result categories use values in the thousands (1001 to 3002), while the chat types 10001
 * and 20001 sit well above that range.
 */
public class MessageConst {
    /**
     * 搜索结果分类 (消息)
     */
    public static final int SEARCH_MSG_TYPE_TEXT = 1001;
    /**
     * 搜索结果分类 (文件)
     */
    public static final int SEARCH_MSG_TYPE_FILE = 2001;
    /**
     * 搜索结果分类 (共享)
     */
    public static final int SEARCH_MSG_TYPE_SHARED = 3001;
    /**
     * 搜索结果分类 (公众号)
     */
    public static final int SEARCH_MSG_TYPE_PUB_ACC = 3002;
    /**
     * 聊天类型  公众号助手
     */
    public static final int CHAT_TYPE_BUSINESS_ACCOUNT = 10001;
    /**
     * 聊天类型 会话宝箱助手
     */
    public static final int CHAT_TYPE_BUSINESS_BOX = 20001;

}
