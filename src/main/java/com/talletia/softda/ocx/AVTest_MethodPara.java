package com.talletia.softda.ocx;

/**
 * Media parameters for an audio/video test call; ports are held as long, although valid port
 * numbers run 0 to 65535.
 */
public class AVTest_MethodPara
{
	/*本端呼叫类型：0表示仅发送，1表示双向*/
	public int iOperateType;
	/*音频使用的编解码类型，0：G.711A,8:G.711U,18 :G.729*/
	public int iAudioType;
	/*视频使用的编解码类型，2:DH264,31:SVC,7:MPEG2,4:H263,220:H263+,221:H264,125:MPEG4*/
	public int iVideoType;
	/*音频本端接收端口*/
	public long lLocalAudioPort;
	/*视频本端接收端口*/
	public long lLocalVideoPort;
	/*音频对端接收端口*/
	public long lRemoteAudioPort;
	/*视频对端接收端口*/
	public long lRemoteVideoPort;
	/*本地IP地址*/
	public String cLocalIPAddress;
	/*目的IP地址*/
	public String cRemoteIPAddress;
}
