/*
 * Holds a place as six strings (longitude, latitude, country, province, city and a detail message)
 * and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor together fix the order of the fields in the parcel. CREATOR is what the platform
 * uses to rebuild an instance from that data.
 */
package cn.com.talletia.android.navi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalhostMsg implements Parcelable {
	private String LOTD;  //经度。
	private String LATD;  //纬度。
	private String CNT;   //国家。
	private String Pro;   //所在省。
	private String City;  //所在市。
	private String DMsg;  //详细信息。

	public LocalhostMsg(){
	}
	
	/**
	 * Reads the six strings in the same order writeToParcel writes them; changing one order
	 * without the other would shift every value into the wrong field.
	 */
	public LocalhostMsg(Parcel parcel){
		this.LOTD = parcel.readString();
		this.LATD = parcel.readString();
		this.CNT = parcel.readString();
		this.Pro = parcel.readString();
		this.City = parcel.readString();
		this.DMsg = parcel.readString();
	}
	
	public String getCNT() {
		return CNT;
	}

	public String getCity() {
		return City;
	}

	public String getDMsg() {
		return DMsg;
	}

	public String getLATD() {
		return LATD;
	}

	public String getLOTD() {
		return LOTD;
	}

	public String getPro() {
		return Pro;
	}

	public void setCNT(String CNT) {
		this.CNT = CNT;
	}

	public void setCity(String city) {
		City = city;
	}

	public void setDMsg(String msg) {
		DMsg = msg;
	}

	public void setLATD(String latd) {
		LATD = latd;
	}

	public void setLOTD(String lotd) {
		LOTD = lotd;
	}

	public void setPro(String pro) {
		Pro = pro;
	}

	//************************************************    Parcelable         ************************************************ //
	public static Parcelable.Creator<LocalhostMsg> getCreator() {
		return CREATOR;
	}

	public static final Parcelable.Creator<LocalhostMsg> CREATOR = new Creator<LocalhostMsg>() {

		@Override
		public LocalhostMsg createFromParcel(Parcel source) {
			return new LocalhostMsg(source);
		}

		@Override
		public LocalhostMsg[] newArray(int size) {
			// Only allocates the array; its slots start null.
			return new LocalhostMsg[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor: LOTD, LATD, CNT, Pro, City, DMsg.
		dest.writeString(LOTD);
		dest.writeString(LATD);
		dest.writeString(CNT);
		dest.writeString(Pro);
		dest.writeString(City);
		dest.writeString(DMsg);
	}
	
}
