/*
 * Holds one public account's IDs, names, descriptions, image paths, and its type and count values.
 */
package com.talletia.softda.ocx;

public class FirePubAccountItem {

	public String PubAccId; // 公众号码的ID
	public String PubAccName; // 公众账号的名字；超过半角64字节，截断处理
	public String PubAccNameEn; // 公众账号的英文名称256字节
	public String PubAccDesc; // 公众账号的描述信息256字节
	public String PubAccDescEn; // 公众账号的英文描述信息256字节
	public String PubAccPhotoUri; // 公众号的头像URI(相对路径)
	public String Acc2DimeCode; // 公众号二维码图片URI(相对路径)
	public int PushType; // 公众号消息类型：0为文本；1为文本加图片；2为图文列表
	public int PubAccType; // 公众号类型：0为非认证公众号；1为认证公众账号
	public int IsPrivate; // 公众号是否私信：0为否；1为是
	public int SubCount; // 该公众号关注人数

	/**
	 * Wraps each int field in quotes like the strings, so PushType 2 prints as PushType='2'.
	 */
	@Override
	public String toString() {
		return "FirePubAccountItem{" +
				"PubAccId='" + PubAccId + '\'' +
				", PubAccName='" + PubAccName + '\'' +
				", PubAccNameEn='" + PubAccNameEn + '\'' +
				", PubAccDesc='" + PubAccDesc + '\'' +
				", PubAccDescEn='" + PubAccDescEn + '\'' +
				", PubAccPhotoUri='" + PubAccPhotoUri + '\'' +
				", Acc2DimeCode='" + Acc2DimeCode + '\'' +
				", PushType='" + PushType + '\'' +
				", PubAccType='" + PubAccType + '\'' +
				", IsPrivate='" + IsPrivate + '\'' +
				", SubCount='" + SubCount + '\'' +
				'}';
	}
}
