/*
 * Carries the result of a signature change and can travel inside a Parcel. writeToParcel writes
 * empNo and then signature, and the Parcel constructor reads them back in that same order. The two
 * methods must therefore change together.
 */
package cn.com.talletia.app.settings.netentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 个性签名修改结果
 */
public class UserSignatureInfo implements Parcelable {
    private String empNo;
    private String signature;

    public UserSignatureInfo() {
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them; reordering only one side would
     * swap empNo and signature.
     */
    protected UserSignatureInfo(Parcel in) {
        empNo = in.readString();
        signature = in.readString();
    }

    /**
     * Parcelable needs this so the platform can rebuild single instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<UserSignatureInfo> CREATOR = new Creator<UserSignatureInfo>() {
        @Override
        public UserSignatureInfo createFromParcel(Parcel in) {
            return new UserSignatureInfo(in);
        }

        @Override
        public UserSignatureInfo[] newArray(int size) {
            return new UserSignatureInfo[size];
        }
    };

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(empNo);
        dest.writeString(signature);
    }
}
