/*
 * Static event hub whose public on... methods take native-side results and pass them to listeners
 * registered by interface class. Most methods first log to both Logcat and LoggerNative; the
 * statistics and stream methods skip logging. Each method calls performListener with its interface
 * class, the method name as a string and its arguments boxed into an Object array. The shared
 * DLListenerManager then reaches whatever was added through addListener for that class. Matching
 * is by string and argument list, so the name and order passed must line up with the interface
 * method.
 */
package com.talletia.ucsp.vtcoresdk.jni;

import android.util.Log;

import com.talletia.ucsp.framework.foundation.DLListenerManager;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStatusInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.LoudestTerminalInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.SvcStatisticsInfo;

import java.util.List;

public class EventCenterNotifier {

	/**
	 * The int is autoboxed into an Integer inside the varargs array handed to the manager.
	 */
	public static void onNetworkCheckResult(int nResult) {
		Log.d("[EventCenterNotifier] ", " JAVA onNetworkCheckResult  result_=" + nResult	);
		LoggerNative.info("[EventCenterNotifier] "+ " JAVA onNetworkCheckResult " + " result_=" + nResult);
		performListener(INetworkCheckListener.class, "onNetworkCheckResult", nResult);
	}

	public static void onLoginResult(int nResult) {
		Log.d("[EventCenterNotifier] ", " JAVA onLoginResult  result_=" + nResult	);
		LoggerNative.info("[EventCenterNotifier] "+ " JAVA onLoginResult " + " result_=" + nResult);
		performListener(ILoginResultListener.class, "onLoginResult", nResult);
	}

	public static void onLogOutResult(int nResult) {
		Log.d("[EventCenterNotifier] ", " JAVA onLogOutResult  result_=" + nResult	);
		LoggerNative.info("[EventCenterNotifier] "+ " JAVA onLogOutResult " + " result_=" + nResult);
		performListener(ILogOutResultListener.class, "onLogOutResult", nResult);
	}

	/**
	 * Arguments go out in the listener's order (status, userInfo, type, number, from), while the
	 * log labels sFrom as streamNo_ and userInfo as reason_.
	 */
	public static void onCallStatus(int nStatus,String userInfo, int nType, String sNumber, String sFrom) {
		Log.d("[EventCenterNotifier] ", " JAVA onCallStatus  status_=" + nStatus	+ "  type="+nType+"  number="+sNumber + " streamNo_=" + sFrom
				+ " reason_=" + userInfo);
		LoggerNative.info("[EventCenterNotifier] "+ " JAVA onCallStatus "
				+ " status_=" + nStatus	+ "  type="+nType+"  number="+sNumber +  " streamNo_" + sFrom
				+ " reason_=" + userInfo);
		performListener(ICallStatusListener.class, "onCallStatus", nStatus,userInfo,nType,sNumber,sFrom);
	}

	public static void onVideoCapChanged(int cap) {
		Log.d("[EventCenterNotifier] ", " JAVA onVideoCapChanged  cap_=" + cap	);
		LoggerNative.info("[EventCenterNotifier] "+ " JAVA onVideoCapChanged " + " cap_=" + cap);
		performListener(IVideoCapChangedListener.class, "onVideoCapChanged", cap);
	}

	public static void onIncomingCall(int nInvitertype, String sIpNumber, String sDisplayName, String sMuenumber) {
		Log.d("[EventCenterNotifier] ", " JAVA onIncomingCall  type_=" + nInvitertype	+ "  remoteNumber_=" + sIpNumber
				+ " caller_=" + sDisplayName + " streamNo_=" + sMuenumber);
		LoggerNative.info("[EventCenterNotifier] "+ " JAVA onIncomingCall " + " type_=" + nInvitertype
				+ "  remoteNumber_=" + sIpNumber + " caller_=" + sDisplayName + " streamNo_=" + sMuenumber);
		performListener(IIncomingCallListener.class, "onIncomingCall", nInvitertype,sIpNumber,sDisplayName,sMuenumber);
	}

	/**
	 * All 23 parameters pass through unlogged. performListener only sees a name and an Object
	 * array, so the compiler cannot check this list against IMainVideoInfoListener. A change to
	 * one side must be mirrored by hand in the interface, in this signature and in the varargs
	 * list.
	 */
	public static void onMainVideoInfo(int nType, String sKey, String sValue, int width, int height, int fps,
									   int nKPps, int nProfile, int nLevel, int nPacketPercent,int nResolution,
									   String decDeviceName,String enDeviceName,int nJitterLevel,
									   int nEncPackets,int totalPacket,int nLostPackets,int nNackPackets,int nFEC,
									   int nIPShare,int nPLI,int nFIR,int nKeyFrames) {
		performListener(IMainVideoInfoListener.class, "onMainVideoInfo", nType,sKey,sValue, width, height, fps,
				nKPps, nProfile, nLevel, nPacketPercent,nResolution,decDeviceName,enDeviceName,nJitterLevel,
				nEncPackets,totalPacket,nLostPackets,nNackPackets,nFEC,nIPShare,nPLI,nFIR,nKeyFrames);
	}

	/**
	 * Same layout as onMainVideoInfo minus the leading nType, giving 22 values that must stay in
	 * step with ISecondVideoInfoListener by hand.
	 */
	public static void onSecondVideoInfo(String sKey, String sValue, int width,int height, int fps,int nKPps,
										 int nProfile, int nLevel, int nPacketPercent,int nResolution,
										 String decDeviceName,String enDeviceName,int nJitterLevel,
										 int nEncPackets,int totalPacket,int nLostPackets,int nNackPackets,int nFEC,
										 int nIPShare,int nPLI,int nFIR,int nKeyFrames) {
		performListener(ISecondVideoInfoListener.class, "onSecondVideoInfo", sKey,sValue,width, height, fps,
				nKPps, nProfile, nLevel, nPacketPercent,nResolution,decDeviceName,enDeviceName,nJitterLevel,
				nEncPackets,totalPacket,nLostPackets,nNackPackets,nFEC,nIPShare,nPLI,nFIR,nKeyFrames);
	}

	/**
	 * Sixteen values forwarded unlogged, in the order declared by IAudioInfoListener.onAudioInfo.
	 */
	public static void onAudioInfo(int nType, int nChannel, int nKPps, int nTime, String deviceName, String encodeDeviceName,
								   int nPacketProbability,int nJitterLevel, int nEncPackets, int totalPacket, int nLostPackets,
								   int nNackPackets,int nFEC, int nAudioMix, int nAudioMic, int nAudioMeidaDelay) {
		performListener(IAudioInfoListener.class, "onAudioInfo", nType,nChannel,nKPps,nTime, deviceName,encodeDeviceName, nPacketProbability,
				nJitterLevel,nEncPackets,totalPacket,nLostPackets,nNackPackets,nFEC,nAudioMix,
				nAudioMic,nAudioMeidaDelay);
	}

	/**
	 * Both ids go to the log and to the listener in the same order, conference id first.
	 */
	public static void onSecondaryVideoApplyResult(int nConfID, int nResult) {
		Log.d("[EventCenterNotifier] ", " JAVA onSecondaryVideoApplyResult  nConfID=" + nConfID	+ "   nResult = " + nResult);
		LoggerNative.info("[EventCenterNotifier] "+ " JAVA onSecondaryVideoApplyResult " + " nConfID=" + nConfID
				+ "   nResult = " + nResult);
		performListener(ISecondaryVideoApplyResListener.class, "onSecondaryVideoApplyResult", nConfID,nResult);
	}

	public static void onSecondaryVideoStatus(int nStatus) {
		Log.d("[EventCenterNotifier] ", " JAVA onSecondaryVideoStatus  status_=" + nStatus);
		LoggerNative.info("[EventCenterNotifier] "+ " JAVA onSecondaryVideoStatus " + " status_=" + nStatus);
		performListener(ISecondaryVideoStatusListener.class, "onSecondaryVideoStatus", nStatus);
	}

	public static void onNetStatusResult(int nStatus) {
		Log.d("[EventCenterNotifier] ", " JAVA onNetStatusResult  result_=" + nStatus	);
		LoggerNative.info("[EventCenterNotifier] "+ " JAVA onNetStatusResult " + " result_=" + nStatus);
		performListener(onNetStatusResultListener.class, "onNetStatusResult", nStatus);
	}

	public static void onTmmbrInfo(int nStatus) {
		Log.d("[EventCenterNotifier] ", " JAVA onTmmbrInfo  result_=" + nStatus	);
		LoggerNative.info("[EventCenterNotifier] "+ " JAVA onTmmbrInfo " + " result_=" + nStatus);
		performListener(onTmmbrListener.class, "onTmmbrInfo", nStatus);
	}

	public static void onUploadLog(int nStatus) {
		Log.d("[EventCenterNotifier] ", " JAVA onUploadLog  result_=" + nStatus	);
		LoggerNative.info("[EventCenterNotifier] "+ " JAVA onUploadLog " + " result_=" + nStatus);
		performListener(onUploadLogListener.class, "onUploadLog", nStatus);
	}

	/**
	 * Only nCallId is logged, under the label result. nResult is still forwarded as the second
	 * argument.
	 */
	public static void onAvChangeResult(int nCallId, int nResult) {
		Log.d("[EventCenterNotifier] ", " JAVA onAvChangeResult  result=" + nCallId);
		LoggerNative.info("[EventCenterNotifier] "+ " JAVA onAvChangeResult " + " result=" + nCallId);
		performListener(IAvChangeResultListener.class, "onAvChangeResult", nCallId, nResult);
	}

    /**
     * The log string calls four getters before dispatch, so a null conferenceStatusInfo throws
     * NullPointerException here and no listener is called.
     */
    public static void onConferenceStatusChanged(ConferenceStatusInfo conferenceStatusInfo) {
		String log = " JAVA onConferenceStatusChanged "
					 + " status = " + conferenceStatusInfo.getStatus()
					 + ", type =" + conferenceStatusInfo.getCallType()
					 + ", number = " + conferenceStatusInfo.getConferenceNumber()
					 + ", confType = " + conferenceStatusInfo.getConferenceType();

		Log.d("[EventCenterNotifier] ", log);
		LoggerNative.info("[EventCenterNotifier] " + log);
		performListener(OnConferenceStatusChangedListener.class, "onConferenceStatusChanged", conferenceStatusInfo);
    }

    public static void onLoudestTerminalChanged (LoudestTerminalInfo terminalInfo) {
		performListener(OnLoudestTerminalChangedListener.class, "onLoudestTerminalChanged", terminalInfo);
	}

    /**
     * Unlike onConferenceStatusChanged, this copes with null while logging: a null list logs
     * length 0 and is still forwarded as null.
     */
    public static void onConferenceScreenInfoChanged(List<ConferenceStreamInfo> streamInfoList) {
		String log = " JAVA onConferenceScreenInfoChanged "
					+ " streamInfoList.length = " + (streamInfoList == null ? 0 : streamInfoList.size());

		Log.d("[EventCenterNotifier] ", log);
		LoggerNative.info("[EventCenterNotifier] " + log);
		performListener(OnConferenceScreenInfoChangedListener.class, "onConferenceScreenInfoChanged", streamInfoList);
	}

    /**
     * Four ints forwarded without logging, in user, group, board, port order.
     */
    public static void onLoudestUserList(int nUserId, int nGrpId, int nBoardId,int nPort) {
		performListener(ILoudestUserListListener.class, "onLoudestUserList", nUserId,nGrpId,nBoardId,nPort);}

    /**
     * Logs only through LoggerNative, not Logcat, before dispatch.
     */
    public static void onHowlingDet(int nResult) {
		LoggerNative.info("[EventCenterNotifier] "+ " JAVA onHowlingDet" + " result_=" + nResult);
		performListener(onHowLingDetListener.class, "onHowlingDet", nResult);
	}

    /**
     * Forwards the statistics object unlogged and unchecked, so null reaches listeners as is.
     */
    public static void onSvcStatisticsInfo(SvcStatisticsInfo svcStatisticsInfo) {
    	performListener(OnSvcStatisticsInfoListener.class, "onSvcStatisticsInfo", svcStatisticsInfo);
	}

	public static void onSvcAVChangeResult(int nCallId, int nResult) {
		performListener(OnSvcAVChangeResultListener.class, "onSvcAVChangeResult", nCallId,nResult);
	}

	public static void onConferenceMessage(int nType, String Content) {
		performListener(OnConferenceMessageListener.class, "onConferenceMessage", nType,Content);
	}

	/**
	 * Forwarded without logging. The conference id comes first, then the device id.
	 */
	public static void onRecvNewIFrame(int nConfId, int nDevId) {performListener(onRecvNewIFrameListener.class, "onRecvNewIFrame", nConfId,nDevId);}

	/**
	 * A single int forwarded without logging.
	 */
	public static void onNotifyNetQuality(int nConnRate) {performListener(onNotifyNetQualityListener.class, "onNotifyNetQuality", nConnRate);}

	/**
	 * The log labels eqptid as status and deviceid as inactiveCounts. Listeners receive the three
	 * values in declared order.
	 */
	public static void onMediaInactive(int type,int eqptid,int deviceid) {
		Log.d("[EventCenterNotifier] ", " JAVA onMediaInactive type="  + type +" status=" + eqptid +" inactiveCounts="+deviceid);
		LoggerNative.info("[EventCenterNotifier] "+ " JAVA onMediaInactive"
				+ " type="  + type +" status=" + eqptid +" inactiveCounts="+deviceid);
		performListener(onMediaInactiveListener.class, "onMediaInactive", type,eqptid,deviceid);
	}


	/**
	 * Registration is keyed by the Class object given here, so a listener gets events only if it
	 * was added under the same interface class that the matching on... method passes to
	 * performListener.
	 */
	public static void addListener(Class<?> classzz, Object listener) {
		__listenerManager.addListener(classzz, listener);
	}

	/**
	 * Must be called with the same class and listener instance used in addListener.
	 */
	public static void removeListener(Class<?> classzz, Object listener) {
		__listenerManager.removeListener(classzz, listener);
	}

	/**
	 * Public, so other code can also fire any registered callback by class and name. Primitives in
	 * args arrive boxed.
	 */
	public static void performListener(Class<?> classzz, String methodName,
									   Object... args) {
		__listenerManager.performListener(classzz, methodName, args);
	}

	private static final String       TAG                        = "[EventCenterNotifier] ";
	/**
	 * Single manager created when the class loads and shared by addListener, removeListener and
	 * performListener. It is the only mutable state in the class.
	 */
	private static DLListenerManager  __listenerManager          = new DLListenerManager();

	/**
	 * Each nested interface declares one callback plus a String constant holding its method name,
	 * the same literal the matching dispatch method passes to performListener.
	 */
	public interface INetworkCheckListener {
		public static final String onNetworkCheckResultString = "onNetworkCheckResult";

		public void onNetworkCheckResult(int nResult);
	}

	public interface ILoginResultListener {
		public static final String onLoginResultString = "onLoginResult";

		public void onLoginResult(int nResult);}

	public interface ILogOutResultListener {
		public static final String onLogOutResultString = "onLogOutResult";

		public void onLogOutResult(int nResult);
	}

	/**
	 * Parameter order here defines the order onCallStatus must keep in its performListener call.
	 */
	public interface ICallStatusListener {
		public static final String onCallStatusString = "onCallStatus";

		public void onCallStatus(int nStatus,String userInfo,int nType,String sNumber,String sFrom);
	}

	public interface IVideoCapChangedListener {
		public static final String onVideoCapChangedString = "onVideoCapChanged";

		public void onVideoCapChanged(int cap);
	}

	public interface IIncomingCallListener {
		public static final String onIncomingCallString = "onIncomingCall";

		public void onIncomingCall(int nInvitertype, String sIpNumber, String sDisplayName, String sMuenumber);
	}

	public interface IMainVideoInfoListener {
		public static final String onMainVideoInfoString = "onMainVideoInfo";

		public void onMainVideoInfo(int nType, String sKey, String sValue, int width, int height, int fps,
									int nKPps, int nProfile, int nLevel, int nPacketPercent,int nResolution,
									String decDeviceName,String enDeviceName,int nJitterLevel,
									int nEncPackets,int totalPacket,int nLostPackets,int nNackPackets,int nFEC,
									int nIPShare,int nPLI,int nFIR,int nKeyFrames);
	}

	public interface ISecondVideoInfoListener {
		public static final String onSecondVideoInfoString = "onSecondVideoInfo";

		public void onSecondVideoInfo(String sKey, String sValue,int width, int height, int fps,int nKPps,
									  int nProfile, int nLevel, int nPacketPercent,int nResolution,
									  String decDeviceName,String enDeviceName,int nJitterLevel,
									  int nEncPackets,int totalPacket,int nLostPackets,int nNackPackets,int nFEC,
									  int nIPShare,int nPLI,int nFIR,int nKeyFrames);
	}

	/**
	 * The parameter named nFec here is nFEC in onAudioInfo. Only its position matters, since
	 * values arrive in an array.
	 */
	public interface IAudioInfoListener {
		public static final String onAudioInfoString = "onAudioInfo";

		public void onAudioInfo(int nType, int nChannel, int nKPps, int nTime, String deviceName, String encodeDeviceName,
								int nPacketProbability,int nJitterLevel, int nEncPackets, int totalPacket, int nLostPackets,
								int nNackPackets,int nFec, int nAudioMix, int nAudioMic, int nAudioMeidaDelay);
	}

	public interface ISecondaryVideoApplyResListener {
		public static final String onSecondaryVideoApplyResultString = "onSecondaryVideoApplyResult";

		public void onSecondaryVideoApplyResult(int nConfID, int nResult);
	}

	public interface ISecondaryVideoStatusListener {
		public static final String onSecondaryVideoStatusString = "onSecondaryVideoStatus";

		public void onSecondaryVideoStatus(int nStatus);
	}

	/**
	 * The name starts with lower-case on and is used as is by onNetStatusResult.
	 */
	public interface onNetStatusResultListener {
		public static final String onNetStatusResultString = "onNetStatusResult";

		public void onNetStatusResult(int nResult);
	}

	public interface onTmmbrListener {
		public static final String onTmmbrInfoString = "onTmmbrInfo";

		public void onTmmbrInfo(int nResult);
	}

	public interface onUploadLogListener {
		public static final String onUploadLogString = "onUploadLog";

		public void onUploadLog(int nResult);
	}

	public interface IAvChangeResultListener {
		public static final String onAvChangeResultString = "onAvChangeResult";

		public void onAvChangeResult(int nCallId, int nResult);

	}

    public interface OnConferenceStatusChangedListener {
		public static final String onConferenceStatusChangedString = "onConferenceStatusChanged";

		public void onConferenceStatusChanged(ConferenceStatusInfo conferenceStatusInfo);
    }

    public interface OnLoudestTerminalChangedListener {
		public static final String onLoudestTerminalChangedString = "onLoudestTerminalChanged";

		public void onLoudestTerminalChanged(LoudestTerminalInfo terminalInfo);
	}

    /**
     * The constant name starts with a capital letter, but its value starts with lower-case,
     * matching the method name.
     */
    public interface OnConferenceScreenInfoChangedListener {
		public static final String OnConferenceScreenInfoChangedString = "onConferenceScreenInfoChanged";

		public void onConferenceScreenInfoChanged(List<ConferenceStreamInfo> streamInfoList);
	}

    public interface ILoudestUserListListener {
		public static final String onLoudestUserListString = "onLoudestUserList";

		public void onLoudestUserList(int nUserId, int nGrpId, int nBoardId,int nPort);
	}

    /**
     * The class spells HowLing with a capital L, but the constant's value is onHowlingDet,
     * matching the method name rather than the class.
     */
    public interface onHowLingDetListener {
		public static final String onHowLingDetString = "onHowlingDet";

		public void onHowlingDet(int nResult);
	}

    /**
     * Here the constant has the same name as the method it names.
     */
    public interface OnSvcStatisticsInfoListener {
		public static final String onSvcStatisticsInfo = "onSvcStatisticsInfo";

		public void onSvcStatisticsInfo(SvcStatisticsInfo svcStatisticsInfo);
    }

	public interface OnSvcAVChangeResultListener {
		public static final String onSvcAVChangeResult = "onSvcAVChangeResult";

		public void onSvcAVChangeResult(int nCallId, int nResult);
	}

	public interface OnConferenceMessageListener {
		public static final String onConferenceMessageResult = "onConferenceMessage";

		public void onConferenceMessage(int nType, String Content);
	}

	public interface onRecvNewIFrameListener {
		public static final String onRecvNewIFrameResult = "onRecvNewIFrame";

		public void onRecvNewIFrame(int nConfId, int nDevId);

	}

	public interface onNotifyNetQualityListener {
		public static final String onNotifyNetQualityResult = "onNotifyNetQuality";

		public void onNotifyNetQuality(int nConnRate);
	}

	/**
	 * Parameters are eqptid and deviceid, which onMediaInactive's log labels as status and
	 * inactiveCounts.
	 */
	public interface onMediaInactiveListener {
		public static final String onMediaInactiveString = "onMediaInactive";

		public void onMediaInactive(int type,int eqptid,int deviceid);
	}

}
