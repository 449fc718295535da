package cn.com.talletia.zmail.lib.calendar.commonutils;

/**
 * Rules of meetings with an online room.
 */
public class RichMeetingUtil {

    /** Whether the room may be joined before the meeting starts ("JOIN" of the event's ExtInfo is "1"). */
    public static boolean isJoinableBeforeStart(String join) {
        return "1".equals(join);
    }
}
