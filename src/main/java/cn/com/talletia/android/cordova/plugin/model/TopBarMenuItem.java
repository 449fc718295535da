/*
 * Carries one top-bar menu entry as four strings: a name, a value, an image type and an image URL.
 * writeToParcel writes the four strings. The Parcel constructor, reached through CREATOR, reads
 * them back in the same order, so the two must be changed together.
 */
package cn.com.talletia.android.cordova.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提供给Json用于TopBarMenu的Item
 */

public class TopBarMenuItem implements Parcelable {	

	private String itemName;
	private String itemValue;
	private String itemImageType;
	private String itemImageUrl;
	
	public TopBarMenuItem() {		
		
	}
	
	public TopBarMenuItem(String itemName, String itemValue, String itemImageType, String itemImageUrl){
		this.itemName 		= itemName;
		this.itemValue 		= itemValue;
		this.itemImageType 	= itemImageType;
		this.itemImageUrl 	= itemImageUrl;
	}

	public String getItemName() {
		return itemName;
	}

	public String getItemValue() {
		return itemValue;
	}

	public String getItemImageType() {
		return itemImageType;
	}

	public String getItemImageUrl() {
		return itemImageUrl;
	}
	
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}

	public void setItemImageType(String itemImageType) {
		this.itemImageType = itemImageType;
	}

	public void setItemImageUrl(String itemImageUrl) {
		this.itemImageUrl = itemImageUrl;
	}

	@Override
	public int describeContents() {		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		// Strings are written as name, value, image type, image URL, and the Parcel constructor
		// below depends on exactly this order.
		out.writeString(itemName);
		out.writeString(itemValue);
		out.writeString(itemImageType);
		out.writeString(itemImageUrl);
	}
	
	/**
	 * Rebuilds an item from a Parcel made by writeToParcel. Reading in any other order would put
	 * values into the wrong fields.
	 */
	public TopBarMenuItem(Parcel in) {
		itemName 		= in.readString();
		itemValue 		= in.readString();
		itemImageType 	= in.readString();
		itemImageUrl 	= in.readString();
		
    }
	
	/**
	 * Android looks up this static CREATOR field to unparcel the type. newArray only allocates an
	 * array of nulls of the requested size.
	 */
	public static final Parcelable.Creator<TopBarMenuItem> CREATOR = new Parcelable.Creator<TopBarMenuItem>() {
		
		@Override
		public TopBarMenuItem createFromParcel(Parcel in) {
			return new TopBarMenuItem(in);
		}
			
			@Override
			public TopBarMenuItem[] newArray(int size) {
				return new TopBarMenuItem[size];
			}
	};
}
