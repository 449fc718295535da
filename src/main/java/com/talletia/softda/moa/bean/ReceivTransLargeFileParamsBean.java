package com.talletia.softda.moa.bean;

public class ReceivTransLargeFileParamsBean {
	/*
	 * 会话类型
	 */
	private int type;
	/*
	 * 回执请求标志
	 */
	private int report;
	/*
	 * 消息内容
	 */
	private String message;
	/*
	 * 消息投递时间
	 */
	private String deliverTime;
	/*
	 * 接收对象URI
	 */
	private String receiverUri;
	/*
	 * 本地消息ID
	 */
	private String localMsgId;
	/*
	 * 主题
	 */
	private String tmSubject;
	/*
	 * 文件偏移大小
	 */
	private int fileSeekSize;

	/**
	 * @return the type
	 */
	public int getType() {
		// There is no equals or hashCode override, so two beans with the same values still compare
		// by identity.
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the report
	 */
	public int getReport() {
		return report;
	}

	/**
	 * @param report the report to set
	 */
	public void setReport(int report) {
		this.report = report;
	}

	/**
	 * @param deliverTime the deliverTime to set
	 */
	public void setDeliverTime(String deliverTime) {
		this.deliverTime = deliverTime;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param receiverUri the receiverUri to set
	 */
	public void setReceiverUri(String receiverUri) {
		this.receiverUri = receiverUri;
	}

	/**
	 * @param fileSeekSize the fileSeekSize to set
	 */
	public void setFileSeekSize(int fileSeekSize) {
		this.fileSeekSize = fileSeekSize;
	}

	/**
	 * @return the deliverTime
	 */
	public String getDeliverTime() {
		return deliverTime;
	}

	/**
	 * @param localMsgId the localMsgId to set
	 */
	public void setLocalMsgId(String localMsgId) {
		this.localMsgId = localMsgId;
	}

	/**
	 * @return the receiverUri
	 */
	public String getReceiverUri() {
		return receiverUri;
	}

	/**
	 * @param tmSubject the tmSubject to set
	 */
	public void setTmSubject(String tmSubject) {
		this.tmSubject = tmSubject;
	}

	/**
	 * @return the localMsgId
	 */
	public String getLocalMsgId() {
		return localMsgId;
	}

	/**
	 * @return the tmSubject
	 */
	public String getTmSubject() {
		return tmSubject;
	}

	/**
	 * @return the fileSeekSize
	 */
	public int getFileSeekSize() {
		return fileSeekSize;
	}

	@Override
	public String toString() {
		// Each field is written as label[value] with comma separators, and null strings print as
		// "null".
		StringBuilder sb = new StringBuilder();

		sb.append("iType[").append(type).append("], ");
		sb.append("iReport[").append(report).append("], ");
		sb.append("szMessage[").append(message).append("], ");
		sb.append("szDeliverTime[").append(deliverTime).append("], ");
		sb.append("szReceiverURI[").append(receiverUri).append("], ");
		sb.append("szLocalMsgID[").append(localMsgId).append("], ");
		sb.append("szTMSubject[").append(tmSubject).append("], ");
		sb.append("iFileSeekSize[").append(fileSeekSize).append("]");

		return sb.toString();
	}

	/* 请求的事件类型（430 点对点、350 群组）与请求状态 */
	private int eventType;
	private int status;

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public int getEventType() {
		return eventType;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	/* 接收方式、文件地址、保存路径、发送者URI */
	private int receiveType;
	private String fileUrl;
	private String savePath;
	private String senderUri;

	public void setReceiveType(int receiveType) {
		this.receiveType = receiveType;
	}

	public int getReceiveType() {
		return receiveType;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSenderUri(String senderUri) {
		this.senderUri = senderUri;
	}

	public String getSenderUri() {
		return senderUri;
	}
}
