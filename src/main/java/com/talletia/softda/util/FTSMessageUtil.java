/*
 * Holds SQL strings over tab_session_snapshot, each with one ? bound to a user URI; sessionType 2
 * is left out of the first sum and selected in the two group queries.
 */
package com.talletia.softda.util;

public class FTSMessageUtil {

    public static String sumUnreadSql        = "select sum(unReadCount) from tab_session_snapshot where userUri= ? " + "and sessionType!= " + 2;
    /**
     * Counts the sessions that have unread messages and sums their unread counts in one row.
     */
    public static String countUnreadSessionsSql = "select count(sessionUri), sum(unReadCount) from tab_session_snapshot where userUri= ? "
                                              + "and unReadCount > 0";
    public static String groupSessionUrisSql = "select sessionUri from tab_session_snapshot where userUri= ? " + "and sessionType = "
                                              + 2;
    public static String groupUnreadSumSql    = "select sum(unReadCount) from tab_session_snapshot where userUri= ? " + "and sessionType = "
                                              + 2;
    
    
}
