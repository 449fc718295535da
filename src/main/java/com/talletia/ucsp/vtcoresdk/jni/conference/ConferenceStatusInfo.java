/*
 * Mutable holder for a conference's status, call type, access number, conference type and stream
 * type, each read and written through a plain getter and setter pair.
 */
package com.talletia.ucsp.vtcoresdk.jni.conference;

public class ConferenceStatusInfo {
	private int status; //会议状态值
	private int callType; //呼叫参会者的类型
	private String conferenceNumber = ""; // 会议接入号
	private int conferenceType; //会议类型
	private int streamType; //会议码流类型

	public int getStatus() {
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCallType() {
		return this.callType;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public String getConferenceNumber() {
		return this.conferenceNumber;
	}

	public void setConferenceNumber(String conferenceNumber) {
		// A null number is stored as the empty string, the field's starting value too, so
		// getConferenceNumber never returns null.
		this.conferenceNumber = conferenceNumber == null ? "" : conferenceNumber;
	}

	public int getConferenceType() {
		return this.conferenceType;
	}

	public void setConferenceType(int conferenceType) {
		this.conferenceType = conferenceType;
	}

	public int getStreamType() {
		return this.streamType;
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}
}
