package com.talletia.softda.sdk.ucsp;

import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.ucsp.bean.CallConferenceBook;
import com.talletia.softda.sdk.ucsp.bean.CallServerInfo;
import com.talletia.softda.sdk.ucsp.bean.CreateCallAPITrans;

import java.util.ArrayList;

/**
 * Stand-in for the conference SDK's call manager (a native engine that does not load on the
 * JVM): the calls the app makes, each answering as the engine does when it is not running: a
 * request throws SdkException, and the calls that report instead answer false (not sent).
 */
public class UcspCallManager
{
    private static SdkException notRunning()
    {
        return new SdkException("the conference engine is not running");
    }

    private static final UcspCallManager INSTANCE = new UcspCallManager();

    public static UcspCallManager getInstance()
    {
        return INSTANCE;
    }

    public void setCallServerInfo(ArrayList<CallServerInfo> servers, int index) throws SdkException
    {
        throw notRunning();
    }

    public boolean createCall(String callId, CreateCallAPITrans para) throws SdkException
    {
        throw notRunning();
    }

    public boolean acceptCall(String callId, int mediaType) throws SdkException
    {
        throw notRunning();
    }

    public boolean rejectCall(String callId) throws SdkException
    {
        throw notRunning();
    }

    public boolean endCall(String callId, boolean a, boolean b, boolean c, boolean d) throws SdkException
    {
        return false;
    }

    public boolean continueCall(String callId, boolean resume) throws SdkException
    {
        throw notRunning();
    }

    public boolean backToCall(String callId) throws SdkException
    {
        throw notRunning();
    }

    public boolean addMember(String callId, String uri) throws SdkException
    {
        throw notRunning();
    }

    public boolean callMember(String callId, String uri, boolean all) throws SdkException
    {
        throw notRunning();
    }

    public boolean endCallMember(String callId, String uri, boolean all) throws SdkException
    {
        throw notRunning();
    }

    public boolean getMemberStatus(String reqId, String callId) throws SdkException
    {
        return false;
    }

    public boolean muteMember(String callId, String uri, boolean all) throws SdkException
    {
        throw notRunning();
    }

    public boolean unMuteMember(String callId, String uri, boolean all) throws SdkException
    {
        throw notRunning();
    }

    public boolean setMuteStatus(String callId, boolean mute) throws SdkException
    {
        throw notRunning();
    }

    public boolean applyToBeChairman(String callId, CallConferenceBook book) throws SdkException
    {
        return false;
    }

    public boolean transferConferenceChairman(String callId, String uri, String name) throws SdkException
    {
        throw notRunning();
    }

    public boolean jniAudio2Video(String callId) throws SdkException
    {
        throw notRunning();
    }

    public boolean video2Audio(String callId) throws SdkException
    {
        throw notRunning();
    }

    public void onClientStatusNotify(String callId, int status) throws SdkException
    {
        throw notRunning();
    }

    public void onMediaSessionInterruptNotify(String callId, int type, boolean a, boolean b) throws SdkException
    {
        throw notRunning();
    }

    public boolean jniBookConference(CallConferenceBook book, String reqId) throws SdkException
    {
        throw notRunning();
    }

    public boolean jniModifyReservedConference(CallConferenceBook book, String reqId) throws SdkException
    {
        throw notRunning();
    }

    public boolean jniCancelReservedConference(CallConferenceBook book, String reqId) throws SdkException
    {
        throw notRunning();
    }

    public boolean jniGetConfDetail(CallConferenceBook book, String reqId) throws SdkException
    {
        throw notRunning();
    }

    public boolean jniProlongConf(CallConferenceBook book, String reqId) throws SdkException
    {
        throw notRunning();
    }

    public boolean jniGetMyConfList(String reqId) throws SdkException
    {
        throw notRunning();
    }
}
