/*
 * Carries a push message between processes as a Parcelable, written and read in a fixed order:
 * command name, code, header, data. The Parcel constructor must read exactly what writeToParcel
 * writes. The accessors reach into the header and data for the message id, user id, target app id,
 * feedback flag and texts, and give null or false when that part is absent.
 */
package cn.com.talletia.android.pushclient.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message of the push channel: its command name (CNM), result code, header and data.
 */
public class PushMessage implements Parcelable {

    /**
     * Parcel.readParcelable and the binder stub rebuild messages through CREATOR; newArray serves
     * typed arrays.
     */
    public static final Parcelable.Creator<PushMessage> CREATOR = new Parcelable.Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    /** command name, e.g. "PushMsg", "RegMsgSerFeedback", "MsgFeedback" */
    private String CNM;

    private MessageCode Code;

    private MessageHeader MsgHeader;

    private MessageData Data;

    public PushMessage() {
    }

    public PushMessage(Parcel in) {
        CNM = in.readString();
        // Each nested object is read with its own class's loader, so classes outside the framework
        // are found in the receiving process.
        Code = in.readParcelable(MessageCode.class.getClassLoader());
        MsgHeader = in.readParcelable(MessageHeader.class.getClassLoader());
        Data = in.readParcelable(MessageData.class.getClassLoader());
    }

    public String getCNM() {
        return CNM;
    }

    public void setCNM(String cnm) {
        CNM = cnm;
    }

    public MessageCode getCode() {
        return Code;
    }

    public void setCode(MessageCode code) {
        Code = code;
    }

    public MessageHeader getMsgHeader() {
        return MsgHeader;
    }

    public void setMsgHeader(MessageHeader msgHeader) {
        MsgHeader = msgHeader;
    }

    public MessageData getData() {
        return Data;
    }

    public void setData(MessageData data) {
        Data = data;
    }

    public String getMsgId() {
        return MsgHeader == null ? null : MsgHeader.getMID();
    }

    public String getMsgUserId() {
        return MsgHeader == null ? null : MsgHeader.getUID();
    }

    public String getTargetAppId() {
        return MsgHeader == null ? null : MsgHeader.getFMAID();
    }

    /**
     * Without a header no feedback is requested.
     */
    public boolean needFeedBack() {
        return MsgHeader != null && MsgHeader.needFeedBack();
    }

    /** Success only with a code of "0000"; a message without a code is no success. */
    public boolean isSuccess() {
        return Code != null && Code.isSuccess();
    }

    /** The notification's text (NCT alert), or null. */
    public String getTitle() {
        return Data == null || Data.getNCT() == null ? null : Data.getNCT().getAlert();
    }

    /** The message content (MCT), or null. */
    public String getContent() {
        return Data == null ? null : Data.getMCT();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor; adding or moving a field on one side only
     * misreads every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CNM);
        dest.writeParcelable(Code, flags);
        dest.writeParcelable(MsgHeader, flags);
        dest.writeParcelable(Data, flags);
    }
}
