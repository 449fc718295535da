/*
 * Carries another app's sign-in request across processes as a Parcelable of three strings: the
 * asking package, an optional screen class and the app id. SSOAppToLoginReceiver reads it from a
 * broadcast, and SSOAuthLoginManager.backToApp uses it to open the asking app again.
 */
package cn.com.talletia.android.securityauth.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Another app's request to sign in through this one: who asked, and where to go back to.
 */
public class SSOAppToAppData implements Parcelable {

    private String srcPackageName;

    private String srcClassName;

    private String appId;

    public SSOAppToAppData() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them. Changing one order without
     * the other swaps or misreads the fields.
     */
    protected SSOAppToAppData(Parcel in) {
        srcPackageName = in.readString();
        srcClassName = in.readString();
        appId = in.readString();
    }

    public static final Creator<SSOAppToAppData> CREATOR = new Creator<SSOAppToAppData>() {
        @Override
        public SSOAppToAppData createFromParcel(Parcel in) {
            return new SSOAppToAppData(in);
        }

        @Override
        public SSOAppToAppData[] newArray(int size) {
            return new SSOAppToAppData[size];
        }
    };

    public String getSrcPackageName() {
        return srcPackageName;
    }

    public void setSrcPackageName(String srcPackageName) {
        this.srcPackageName = srcPackageName;
    }

    public String getSrcClassName() {
        return srcClassName;
    }

    public void setSrcClassName(String srcClassName) {
        this.srcClassName = srcClassName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public int describeContents() {
        // Zero because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(srcPackageName);
        dest.writeString(srcClassName);
        dest.writeString(appId);
    }

    @Override
    public String toString() {
        // Prints all three fields, with an unset field shown as null.
        return "SSOAppToAppData{srcPackageName=" + srcPackageName + ", srcClassName=" + srcClassName
                + ", appId=" + appId + "}";
    }
}
