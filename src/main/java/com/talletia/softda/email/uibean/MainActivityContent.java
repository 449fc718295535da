/*
 * Holds one entry of the main screen: its numeric ID, label text and icon resource ID. The fields
 * are package-private, so classes in this package can also read them directly.
 */
package com.talletia.softda.email.uibean;

public class MainActivityContent {
	//每个子window的编号
	int contentId;
	//子window对应的文本
	String contentText;
	//子window对应的图标
	int imageSourceId;
	
	public int getContentId() {
		return contentId;
	}
	public void setContentId(int contentId) {
		this.contentId = contentId;
	}
		
	public int getImageSourceId() {
		return imageSourceId;
	}
	public void setImageSourceId(int imageSourceId) {
		this.imageSourceId = imageSourceId;
	}
		
	public String getContentText() {
		return contentText;
	}
	public void setContentText(String strContentText) {
		contentText = strContentText;
	}
}
