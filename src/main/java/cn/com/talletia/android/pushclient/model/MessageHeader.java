/*
 * Holds the six string fields of a push message header and passes them between components as a
 * Parcelable, reading and writing them in one fixed order. needFeedBack turns the ISFB string into
 * a boolean.
 */
package cn.com.talletia.android.pushclient.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息数据Header。 <br>
 * <b>功能描述：</b><br>
 */
public class MessageHeader implements Parcelable
{
    
    public static final Parcelable.Creator<MessageHeader> CREATOR = new Parcelable.Creator<MessageHeader>()
        {
            @Override
            public MessageHeader createFromParcel(Parcel in)
            {
                return new MessageHeader(in);
            }
            
            
            @Override
            public MessageHeader[] newArray(int size)
            {
                return new MessageHeader[size];
            }
        };
    
    /** 消息码。 */
    private String MID;
    
    /** uuapID。 */
    private String UID;
    
    /** 是否回馈打钩。 */
    private String ISFB;
    
    /** 发起应用。*/
    private String FMAID;
    
    /** 设备ID。 */
    private String DID;
    
    /** Device Type，默认为"2" */
    private String DT = "2";
    
    /**
     * A new header starts with DT set to "2" by its field initializer and every other field null.
     */
    public MessageHeader()
    {
    }
    
    
    /**
     * The field initializer sets DT to "2" before readFromParcel runs. readFromParcel then
     * overwrites it with whatever the parcel holds, null included.
     */
    public MessageHeader(Parcel source)
    {
        readFromParcel(source);
    }
    
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    
    public String getDID()
    {
        return DID;
    }
    
    
    public String getDT()
    {
        return DT;
    }


    public String getFMAID()
    {
        return FMAID;
    }
    
    
    public String getISFB()
    {
        return ISFB;
    }
    
    
    public String getMID()
    {
        return MID;
    }
    
    
    public String getUID()
    {
        return UID;
    }

    
    public boolean needFeedBack()
    {
        // Only the string "1" requests feedback; "0", null or any other text gives false.
        if("1".equals(ISFB))
        {
            return true;
        }
        
        return false;
    }
    
    
    public void readFromParcel(Parcel in)
    {
        // Reads MID, UID, ISFB, FMAID, DID and DT in the order writeToParcel writes them. A new
        // field has to go in the same position on both sides.
        MID = in.readString();
        UID = in.readString();
        ISFB = in.readString();
        FMAID = in.readString();
        DID = in.readString();
        DT = in.readString();
    }

    
    public void setDID(String dID)
    {
        DID = dID;
    }

    
    /**
     * Accepts null, which replaces the default "2".
     */
    public void setDT(String dT)
    {
        DT = dT;
    }
    
   
    public void setFMAID(String fMAID)
    {
        FMAID = fMAID;
    }
    
    
    public void setISFB(String iSFB)
    {
        ISFB = iSFB;
    }
    
    
    public void setMID(String mID)
    {
        MID = mID;
    }
    
    
    public void setUID(String uID)
    {
        UID = uID;
    }
    
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(MID);
        dest.writeString(UID);
        dest.writeString(ISFB);
        dest.writeString(FMAID);
        dest.writeString(DID);
        dest.writeString(DT);
    }
}
