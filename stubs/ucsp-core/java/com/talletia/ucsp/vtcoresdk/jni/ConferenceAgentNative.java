package com.talletia.ucsp.vtcoresdk.jni;

import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video core's native conference agent (a JNI library that does not load on the
 * JVM). No engine runs here: each request is kept as the last one made (conference, members,
 * muted, subscribed streams) and nothing is sent or reported back.
 */
public class ConferenceAgentNative
{
    private static String conferenceCallId = "";
    private static final List<String> members = new ArrayList<>();
    private static final List<String> muted = new ArrayList<>();
    private static boolean allMuted;
    private static boolean conferenceScreen;
    private static final List<ConferenceStreamInfo> subscribed = new ArrayList<>();

    /**
     * No conference is created in this stub. The mediaType, password, confName, displayName and
     * chatRoomUri arguments are ignored, and the invite string is only split on commas or
     * semicolons into the member list.
     */
    public static synchronized void createConference(String inviteUris, int mediaType, String password, String confName,
                                                     String displayName, String callId, String chatRoomUri)
    {
        conferenceCallId = callId == null ? "" : callId;
        members.clear();
        muted.clear();
        allMuted = false;
        if (inviteUris != null)
        {
            for (String uri : inviteUris.split("[,;]"))
            {
                if (!uri.trim().isEmpty())
                {
                    members.add(uri.trim());
                }
            }
        }
    }

    public static synchronized void endConference(String callId)
    {
        conferenceCallId = "";
        members.clear();
        muted.clear();
        subscribed.clear();
    }

    public static synchronized void addMember(String number, String name)
    {
        if (!members.contains(number))
        {
            members.add(number);
        }
    }

    public static synchronized void deleteParticipant(String account)
    {
        members.remove(account);
        muted.remove(account);
    }

    public static synchronized void muteAllParticipant()
    {
        allMuted = true;
    }

    public static synchronized void cancelMuteAllParticipant()
    {
        allMuted = false;
        muted.clear();
    }

    public static synchronized void muteParticipant(String account)
    {
        if (!muted.contains(account))
        {
            muted.add(account);
        }
    }

    public static synchronized void cancelMuteParticipant(String account)
    {
        muted.remove(account);
    }

    public static synchronized void svcRequestConferenceScreen(boolean request)
    {
        conferenceScreen = request;
    }

    /**
     * The size argument is ignored in this stub.
     */
    public static synchronized void svcSubscribeStream(List<ConferenceStreamInfo> streams, int size)
    {
        subscribed.clear();
        if (streams != null)
        {
            subscribed.addAll(streams);
        }
    }

    public static synchronized List<String> getMembers()
    {
        return new ArrayList<>(members);
    }

    public static synchronized boolean isMuted(String account)
    {
        return allMuted || muted.contains(account);
    }
}
