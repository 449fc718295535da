/*
 * Shared keys and flag values for the contact selection screen. The string constants name extras
 * that carry selection results and display options. The int constants are result types and display
 * flags. Most are distinct powers of two, so a value can mark several kinds at once with bitwise
 * OR and be tested with AND. The team result types 10 and 20 are plain codes, not bits.
 */
package cn.com.talletia.framework.data.utils;

public class ElectionDataConstant {

    /**
     * 用户选择数据的结果（列表选人），json格式
     */
    public final static String ELECTION_RESULTS_JSON = "ELECTION_RESULTS_JSON";

    /**
     * Each result type is one bit: 1, 2, 4, 8 and 16. Example: CONTACT | CHAT_GROUP = 9, and
     * testing 9 & 0x8 finds the chat group bit.
     */
    public final static int ELECTION_RESULT_TYPE_CONTACT = 0x00000001;
    public final static int ELECTION_RESULT_TYPE_SPACE_GROUP = 0x00000002;

    /**
     * 公共群组的联系人扩展
     */
    public final static int ELECTION_RESULT_TYPE_PUBLIC_GROUP = 0x00000004;

    /**
     * 聊天群组的扩展
     */
    public final static int ELECTION_RESULT_TYPE_CHAT_GROUP = 0x00000008;

    /**
     * 最近聊天联系人的扩展
     */
    public final static int ELECTION_RESULT_TYPE_LATEST_CHATTING = 0x00000010;

    /**
     * 指示选人框的显示状态，该变量的值是integer类型
     */
    public final static String EXTRA_DATA_INTRGER_SHOW_FLAG = "EXTRA_DATA_INTRGER_SHOW_FLAG";
    /**
     * 指示选人框的返回对象
     */
    public final static String EXTRA_DATA_SELECT_RETURN = "EXTRA_DATA_SELECT_RETURN";
    public final static String ELECTION_RESULTS = "ELECTION_RESULTS";

    /**
     * Not bit flags; use one value or the other.
     */
    public final static int ELECTION_TEAM_RESULT_TYPE_SINGLE = 10;
    public final static int ELECTION_TEAM_RESULT_TYPE_MULT = 20;

    /**
     * The display flags take one bit each from 1 to 64, and are combined into the integer under
     * EXTRA_DATA_INTRGER_SHOW_FLAG. Example: ADDR_BOOK | SPACE_GROUP = 3 shows both sources.
     */
    public static final int FLAG_SHOW_ADDR_BOOK = 1;

    public static final int FLAG_SHOW_SPACE_GROUP = 2;

    public static final int FLAG_SHOW_PUBLIC_GROUP = 4;

    public static final int FLAG_SHOW_CONTINUAL_CONTACT = 8;

    public static final int FLAG_SHOW_LATEST_CHATTING = 16;

    public static final int FLAG_SHOW_CHATTING_GROUP = 32;

    public static final int FLAG_SHOW_TEAM_PROJECT = 64;

    /**
     * Names of extras for the starting list and the delete flag.
     */
    public static final String ELECTION_INIT_LIST = "ELECTION_INIT_LIST";

    public static final String ELECTION_BOOLEAN_DELETE = "ELECTION_BOOLEAN_DELETE";


    public static final String BuildConfig_CTYUN = "ctyun";

}
