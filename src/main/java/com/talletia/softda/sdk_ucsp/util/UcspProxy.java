/*
 * Wraps the native conferencing SDK behind one process-wide instance, turning app requests (login,
 * calls, conferences, muting, video channel switching) into static calls on the JNI agent classes,
 * most of them logged through ConfLog first. Call and conference creation read the current call id
 * from UcspManager, so that manager must hold the id before those methods run. initSDK prepares
 * native helpers and directories, and login pushes every server setting into ServerInfoNative
 * before any SSO login is attempted. The video and screen-share toggles record their flag in
 * UcspManager on the calling thread, then set channel directions and send a VCU request on
 * ThreadUtil's conference executor.
 */
package com.talletia.softda.sdk_ucsp.util;

import android.os.Environment;
import android.text.TextUtils;

import com.talletia.softda.sdk.ucsp.bean.CallServerInfo;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.MoaCommonPathUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.ucsp.vtcoresdk.jni.AuthAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.JniHelperNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import com.talletia.ucsp.vtcoresdk.jni.terminalInsight.TerminalInsightImpl;

import java.io.File;

public class UcspProxy
{
    private static final int EVENT_NETWORK_STATE_POOR = 1;
    private static final int NETWORK_BAD = 1000;
    private static final String TAG = "UcspProxy";
    /**
     * Volatile so a thread reading it outside the lock in getInstance sees either null or a fully
     * constructed object.
     */
    private static volatile UcspProxy instance = null;
    
    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two racing threads from each creating one.
     */
    public static UcspProxy getInstance() {
        if (instance == null) {
            synchronized (UcspProxy.class) {
                if (instance == null) {
                    instance = new UcspProxy();
                }
            }
        }

        return instance;
    }
    
    public void initSDK()
    {
        // Only logs, so nothing is unregistered here.
        removeListener();
        // Runs first, handing the app context to the JNI helper before the terminal insight and
        // camera grabber singletons are created from the same context.
        JniHelperNative.setClassLoader(MoaGlobalVarManager.getAppContext());
        ConfLog.i(TAG, "initListener.");
        TerminalInsightImpl.shareInstance(MoaGlobalVarManager.getAppContext());
        ConfLog.i(TAG, "initUcspSdk 1.");
        CameraGrabber.shareInstance(MoaGlobalVarManager.getAppContext());
        ConfLog.i(TAG, "initUcspSdk 2.");
        
        String key = MoaCommonPathUtil.getRooPath() + "/IMSClientLog";
        key = MoaCommonPathUtil.getLogPath() + "/logs";
        // Creates a "Truemeet" folder in external storage, then removes the directory at the log
        // path plus "/logs", which is the value left in key.
        File path = Environment.getExternalStorageDirectory();
        File fd2 = new File(path, "/Truemeet/");
        FileUtil.createDirectory(fd2);
        ConfLog.i(TAG, "initUcspSdk 2_1.");
        FileUtil.deleteDirectory(key);
    }
    
    public void removeListener()
    {
        ConfLog.i(TAG, "removeListener");
    }
    
    public void logout()
    {
        ConfLog.i(TAG, "logout() ");
        AuthAgentNative.logout();
    }
    
    /**
     * When TorS is false, this only configures servers and media; no login request is sent.
     */
    public void login(String username, boolean TorS, boolean usesrtp, CallServerInfo calls)
    {
        String losa = calls.xcapAddress;
        int losp = calls.xcapPort;
        int sttp = calls.useTcp;
        String sosa = calls.sipAddress;
        int sosp = calls.sipPort;
        String domain = calls.domain;
        
        // The license server settings come from the xcap fields of CallServerInfo.
        ServerInfoNative.setLicenseServerAddress(losa);
        ServerInfoNative.setSipTransferMode(sttp);
        ServerInfoNative.setSipServerAddress(sosa);
        ServerInfoNative.setLicenseServerPort(losp);
        ServerInfoNative.setSipServerPort(sosp);
        ServerInfoNative.setSipServerDomain(domain);
        // Encryption is tied to the transport value: useTcp 0 gives true, and any other value,
        // such as 1, gives false.
        ServerInfoNative.setSipEncryptEnable((sttp == 0));
        // The EMS address reuses the SIP server host with a fixed port rather than a value from
        // CallServerInfo.
        ServerInfoNative.setEmsAddress(sosa, (short)5079);
        MediaControlAgentNative.setEnableAINR(true);
        MediaControlAgentNative.setConfigSrtp(usesrtp);
        ConfLog.i(TAG, "login " + " lsa:" + losa + " lsp:" + losp + " ssa:" + sosa + " ssp:" + sosp + " stf:" + sttp);
        String token;
        if (TorS) {
            // The SSO login uses the token LoginUtil holds at this moment.
            token = LoginUtil.getToken();
            AuthAgentNative.loginSSO(username, "123456", false, 7, token);
        }
    }

    public void createCall(int callScene, int mediaType, String toNumberOrId, String showNumberOrName)
    {
        ConfLog.d(TAG, "createCall callScene:" + callScene + " mediaType:" + mediaType + " uri:" + toNumberOrId + " callId:"  + UcspManager.getInstance().getCurrentCallId() + " myName:" + showNumberOrName);
        // The callee and display name go straight to the native layer; the fourth argument is
        // always an empty string.
        CallAgentNative.createCall(callScene, mediaType, toNumberOrId, "", showNumberOrName, UcspManager.getInstance().getCurrentCallId());
    }

    public void createConference(String inviteUris, int mediaType, String uri, String showNumberOrName, String chatRoomName) {
        ConfLog.d(TAG, "createConference inviteUris:" + inviteUris + " mediaType:" + mediaType
                + " callId:" + UcspManager.getInstance().getCurrentCallId() + " chatRoomUri:" + uri + " myName:" + showNumberOrName
                + " confName:" + chatRoomName);
        // A null or empty room name is sent as an empty string, so the native side never receives
        // null for the conference name.
        if (TextUtils.isEmpty(chatRoomName)) {
            ConferenceAgentNative.createConference(inviteUris, mediaType, "", "", showNumberOrName, UcspManager.getInstance().getCurrentCallId(), uri);
        } else
            ConferenceAgentNative.createConference(inviteUris, mediaType, "", chatRoomName, showNumberOrName, UcspManager.getInstance().getCurrentCallId(), uri);
    }
    
    public void rejectCall(String callId)
    {
        ConfLog.d(TAG, "rejectCall remoteNumber:" + callId);
        CallAgentNative.rejectCall(callId);
    }
    
    public void acceptCall(String callId, int mediaType)
    {
        ConfLog.d(TAG, "acceptCall remoteNumber:" + callId + " mediaType:" + mediaType);
        CallAgentNative.acceptCall(callId, mediaType);
    }
    
    public void endCall(boolean isEndCall, String callId)
    {
        ConfLog.d(TAG, "endCall isEndCall:" + isEndCall + " remoteNumber:" + callId);
        
        // True ends the conference identified by callId; false hangs up the current call, and
        // callId is then only logged.
        if (isEndCall)
            ConferenceAgentNative.endConference(callId);
        else
            CallAgentNative.hangupCall();
    }
    
    public void addMember(String number)
    {
        ConfLog.d(TAG, "addMember remoteNumber:" + number);
        // The same value is passed for both member arguments.
        ConferenceAgentNative.addMember(number, number);
    }
    
    public void deleteParticipant(String account)
    {
        ConfLog.d(TAG, "deleteParticipant remoteNumber:" + account);
        ConferenceAgentNative.deleteParticipant(account);
    }
    
    public void muteMember(boolean isMuteAll, String account)
    {
        ConfLog.d(TAG, "muteMember isAll:" + isMuteAll + " remoteNumber:" + account);
        
        // With isMuteAll true the account is ignored and every participant is muted; unMuteMember
        // mirrors this split.
        if (isMuteAll)
            ConferenceAgentNative.muteAllParticipant();
        else
            ConferenceAgentNative.muteParticipant(account);
    }
    
    public void unMuteMember(boolean isMuteAll, String account)
    {
        ConfLog.d(TAG, "unMuteMember isAll:" + isMuteAll + " remoteNumber:" + account);
        
        if (isMuteAll)
            ConferenceAgentNative.cancelMuteAllParticipant();
        else
            ConferenceAgentNative.cancelMuteParticipant(account);
    }

    public void video2Audio() {
        ConfLog.d(TAG, "video2Audio");
        CallAgentNative.video2Audio();
    }
    
    public void audioToVideo()
    {
        ConfLog.d(TAG, "audioToVideo");
        CallAgentNative.convertAudioToVideo();
    }

    public void sendVCURequest() {
        MediaControlAgentNative.sendVCURequest();
    }
    
    public long getAudioPacketReceiveTimes()
    {
        long time = -1L;
        ConfLog.d(TAG, "getAudioPacketReceiveTimes time:" + time);
        return time;
    }

    private void setVideoChannelDirection(int index, int direction)
    {
        MediaControlAgentNative.setVideoChannelDirection(index, direction);
    }

    /**
     * The flag is stored in UcspManager at once, but the native direction changes run later on the
     * executor. Opening sets channel 0 to 2 and channel 1 to 1; closing sets 0 to 3 and 1 to 0.
     * Either way, the VCU request is sent only after both directions are set.
     */
    public void secondaryVideoOpenOrClosed(boolean openFlag) {
        UcspManager.getInstance().setSecondaryVideoOpen(openFlag);
        if (openFlag)
            ThreadUtil.executeConfLocalSingle(() -> {
                UcspProxy.getInstance().setVideoChannelDirection(0, 2);
                UcspProxy.getInstance().setVideoChannelDirection(1, 1);
                UcspProxy.getInstance().sendVCURequest();
            });
        else
            ThreadUtil.executeConfLocalSingle(() -> {
                UcspProxy.getInstance().setVideoChannelDirection(0, 3);
                UcspProxy.getInstance().setVideoChannelDirection(1, 0);
                UcspProxy.getInstance().sendVCURequest();
            });
    }

    /**
     * Opening sets channel 0 to 3 and channel 1 to 2; closing uses the same 3/0 values as closing
     * secondary video, so both close paths leave the channels in one state.
     */
    public void screenSharedOpenOrClosed(boolean openFlag) {
        UcspManager.getInstance().setScreenShareOpen(openFlag);
        if (openFlag)
            ThreadUtil.executeConfLocalSingle(() -> {
                setVideoChannelDirection(0, 3);
                setVideoChannelDirection(1, 2);
                MediaControlAgentNative.sendVCURequest();
            });
        else
            ThreadUtil.executeConfLocalSingle(() -> {
                UcspProxy.getInstance().setVideoChannelDirection(0, 3);
                UcspProxy.getInstance().setVideoChannelDirection(1, 0);
                UcspProxy.getInstance().sendVCURequest();
            });
    }

    public int applyDBFlowVideo() {
        // The native result is returned unchanged and only logged here.
        int num = MediaControlAgentNative.applyDBFlowVideo();
        ConfLog.d(TAG, "applyDBFlowVideo result = " + num);
        return num;
    }

    public boolean releaseDBFlowVideo()
    {
        ConfLog.d(TAG, "releaseDBFlowVideo");
        return MediaControlAgentNative.releaseDBFlowVideo();
    }
    
    public void setEnablePCM(boolean bl) {
        MediaControlAgentNative.setEnablePCM(bl);
    }

    public void requestBroadStream(boolean requestData) {
    }

    public void enableMultiStream(boolean requestData) {
        CallAgentNative.enableMultiStream(requestData);
    }
}
