/*
 * Holds the notification part of a push message, its alert, badge and sound, as strings. It
 * travels inside MessageData as a nested Parcelable.
 */
package cn.com.talletia.android.pushclient.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息通知。 <br>
 * <b>功能描述：</b><br>
 */
public class MessageNotify implements Parcelable
{
    
    public static final Parcelable.Creator<MessageNotify> CREATOR = new Parcelable.Creator<MessageNotify>()
        {
            @Override
            public MessageNotify createFromParcel(Parcel in)
            {
                return new MessageNotify(in);
            }
            
            
            @Override
            public MessageNotify[] newArray(int size)
            {
                return new MessageNotify[size];
            }
        };
    
    /** 标题 */
    private String Alert;
    
    /** 角标 */
    private String Badge;
    
    /** 声音 */
    private String Sound;
    
    public MessageNotify()
    {
    }
    
    
    /**
     * CREATOR calls this when MessageData reads its nested notify; it fills all three fields from
     * the parcel.
     */
    public MessageNotify(Parcel source)
    {
        readFromParcel(source);
    }
    
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    
    public String getAlert()
    {
        return Alert;
    }
    
    
    /**
     * The badge is kept as text, and nothing here parses it into a number.
     */
    public String getBadge()
    {
        return Badge;
    }
    
    
    public String getSound()
    {
        return Sound;
    }
    
    
    public void readFromParcel(Parcel in)
    {
        // The order Alert, Badge, Sound must match writeToParcel, because a parcel carries no
        // field names.
        Alert = in.readString();
        Badge = in.readString();
        Sound = in.readString();
    }
    
    
    public void setAlert(String alert)
    {
        Alert = alert;
    }
    
    
    public void setBadge(String badge)
    {
        Badge = badge;
    }
    
    
    public void setSound(String sound)
    {
        Sound = sound;
    }
    
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Null strings are kept: each is written as null and read back as null.
        dest.writeString(Alert);
        dest.writeString(Badge);
        dest.writeString(Sound);
    }
}
