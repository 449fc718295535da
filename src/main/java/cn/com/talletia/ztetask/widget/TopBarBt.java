/*
 * Serializable value object for a top-bar button. Its string fields keep values as they were set:
 * id, name, icon strings for the usable and unusable states, method type, priority, usable and
 * visible flags, response data, button type and callback. For buttons built in the app, isLocal,
 * ivResourceId and colorResourceId carry resource ids instead. isUsable and isVisible turn the
 * string flags into booleans by comparing them with EnumDefault.DEFAULT's value.
 */
package cn.com.talletia.ztetask.widget;

import cn.com.talletia.ztetask.utils.EnumDefault;

import java.io.Serializable;

/**
 * All fields are String, boolean or int, so Java serialization writes them directly.
 */
public class TopBarBt implements Serializable {
	private String id;
	private String name;
	private String iconusable;
	private String iconunusable;
	private String methodType;
	private String priority;
	/**
	 * Kept as text; any value other than EnumDefault.DEFAULT's value, including null, reads as
	 * false in the boolean checks below.
	 */
	private String usable;
	private String visible;
	private String responseData;
	private String btType;
	private String callBack;
	//是否是本地按钮
	private boolean isLocal = false;
	//按钮图标id
	private int ivResourceId;
	//按钮文字颜色id
	private int colorResourceId;




	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Writes iconusable, the field that getIconusable returns.
	 */
	public void setIconuseable(String iconuseable) {
		this.iconusable = iconuseable;
	}

	public String getIconusable() {
		return iconusable;
	}

	public String getIconunusable() {
		return iconunusable;
	}

	public void setIconunusable(String iconunusable) {
		this.iconunusable = iconunusable;
	}

	public String getMethodType() {
		return methodType;
	}

	public void setMethodType(String methodType) {
		this.methodType = methodType;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getUsable() {
		return usable;
	}

	public void setUsable(String usable) {
		this.usable = usable;
	}

	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public String getResponseData() {
		return responseData;
	}

	public void setResponseData(String responseData) {
		this.responseData = responseData;
	}

	public String getBtType() {
		return btType;
	}

	public void setBtType(String btType) {
		this.btType = btType;
	}

	public String getCallBack() {
		return callBack;
	}

	public void setCallBack(String callBack) {
		this.callBack = callBack;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean local) {
		isLocal = local;
	}

	public int getIvResourceId() {
		return ivResourceId;
	}

	public void setIvResourceId(int ivResourceId) {
		this.ivResourceId = ivResourceId;
	}

	public int getColorResourceId() {
		return colorResourceId;
	}

	public void setColorResourceId(int colorResourceId) {
		this.colorResourceId = colorResourceId;
	}

	public boolean isUsable() {
		// A null usable is passed as the equals argument and so gives false rather than throwing,
		// as long as the enum's value is set.
		return EnumDefault.DEFAULT.getValue().equals(usable);
	}

	public boolean isVisible() {
		// Applies the same string-to-boolean rule as isUsable, using visible.
		return EnumDefault.DEFAULT.getValue().equals(visible);
	}
}
