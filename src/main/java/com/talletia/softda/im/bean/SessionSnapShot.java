package com.talletia.softda.im.bean;

/**
 * One chat of the chat list (a row of session_snapshot): the chat and its last message.
 * Two records of the same chat are equal; newer last messages order after older ones.
 */
public class SessionSnapShot implements Comparable<SessionSnapShot>
{
    /** The group chat a record stands for (null for a chat with a user). */
    public static class ChatRoom
    {
        public String uri;
        public String name;
    }

    /** The chat: the other user's URI, or the group's. */
    public String sessionUri;
    /** 0 a chat with a user, 1 a group chat. */
    public int sessionType;
    public ChatRoom chatRoom;
    public String msgId;
    /** The last message: who sent it, its name, text, kind and time (milliseconds as 13 digits). */
    public String senderUri;
    public String displayName;
    public String content;
    public int messageType;
    public String msgTime;
    public long showTime;
    /** 1 the last message was sent by the user, 2 received. */
    public int type;
    public int unreadCount;
    /** The send state of the last message (ImMessage.STATE_...). */
    public int sendState;

    public void setSendFailedFlag(int flag)
    {
        sendState = flag;
    }

    @Override
    public int compareTo(SessionSnapShot other)
    {
        return Long.compare(timeOf(msgTime), timeOf(other.msgTime));
    }

    private static long timeOf(String time)
    {
        try
        {
            return time == null ? 0L : Long.parseLong(time.trim());
        }
        catch (NumberFormatException e)
        {
            return 0L;
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof SessionSnapShot))
        {
            return false;
        }
        String other = ((SessionSnapShot) o).sessionUri;
        return sessionUri == null ? other == null : sessionUri.equals(other);
    }

    @Override
    public int hashCode()
    {
        return sessionUri == null ? 0 : sessionUri.hashCode();
    }

    @Override
    public String toString()
    {
        return "SessionSnapShot{sessionUri='" + sessionUri + "', sessionType=" + sessionType + ", msgId='" + msgId
            + "', msgTime='" + msgTime + "', unreadCount=" + unreadCount + "}";
    }
}
