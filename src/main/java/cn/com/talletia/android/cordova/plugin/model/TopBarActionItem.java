/*
 * Holds one top-bar action: a title, an optional drawable, and string fields that describe the
 * icon source and an item value. Instances can be written to a Parcel. Only the five string fields
 * go into it, in a fixed order, and the drawable is never written.
 */
package cn.com.talletia.android.cordova.plugin.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提供给Json用于TopBarMenu的Item
 */

public class TopBarActionItem implements Parcelable {
	
	
	private Drawable mDrawable;
	private String mTitle;
	/**
	 * No constructor assigns this field, so it starts as "Y" in every instance.
	 */
	private String iconIsLocalImageFlag = "Y";
	private String menuItemIconUrl;
	private String localImageName;
	private String itemValue;
	

	public TopBarActionItem(Drawable mDrawable, String titile){
		this.mDrawable = mDrawable;
		this.mTitle = titile;
	}
	
	public TopBarActionItem(Context context, String title, int drawable) {		
		this.mTitle = title;
		// Resolves the drawable id through the given context's resources when the item is built,
		// so an unknown id fails here.
		this.mDrawable = context.getResources().getDrawable(drawable);
	}
	
	public TopBarActionItem() {		
		
	}
	public TopBarActionItem(Context context, int title, int drawable){
		// The cast needs the string resource to be plain text, because styled text comes back as a
		// CharSequence that is not a String.
		this.mTitle = (String)(context.getResources().getText(title));
		this.mDrawable = context.getResources().getDrawable(drawable);
	}
	
	public TopBarActionItem(Context context, String mTitle, Drawable mDrawable) {
		this.mDrawable = mDrawable;
		this.mTitle = mTitle;
	}
	
	public String getIconIsLocalImageFlag() {
		return iconIsLocalImageFlag;
	}

	public void setIconIsLocalImageFlag(String iconIsLocalImageFlag) {
		this.iconIsLocalImageFlag = iconIsLocalImageFlag;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}

	public String getMenuItemIconUrl() {
		return menuItemIconUrl;
	}

	public void setMenuItemIconUrl(String menuItemIconUrl) {
		this.menuItemIconUrl = menuItemIconUrl;
	}

	public String getLocalImageName() {
		return localImageName;
	}

	public void setLocalImageName(String localImageName) {
		this.localImageName = localImageName;
	}

	public Drawable getmDrawable() {
		return mDrawable;
	}


	public void setmDrawable(Drawable mDrawable) {
		this.mDrawable = mDrawable;
	}


	public String getmTitle() {
		return mTitle;
	}


	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}


	@Override
	public int describeContents() {		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		// Strings are written as title, icon flag, icon URL, local image name, item value, and any
		// reader must take them back in this order.
		out.writeString(mTitle);
		out.writeString(iconIsLocalImageFlag);
		out.writeString(menuItemIconUrl);
		out.writeString(localImageName);
		out.writeString(itemValue);
	}

}
