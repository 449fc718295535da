/*
 * Holds a code and description pair and passes it between components as a Parcelable. The Parcel
 * constructor that CREATOR calls rebuilds the object through readFromParcel.
 */
package cn.com.talletia.android.pushclient.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息返回码。 <br>
 * <b>功能描述：</b><br>
 */
public class MessageCode implements Parcelable
{
    
    public static final Parcelable.Creator<MessageCode> CREATOR = new Parcelable.Creator<MessageCode>()
        {
            @Override
            public MessageCode createFromParcel(Parcel in)
            {
                return new MessageCode(in);
            }
            
            
            @Override
            public MessageCode[] newArray(int size)
            {
                return new MessageCode[size];
            }
        };
    
    /** 返回码*/    
    private String CC;
    
    /** 描述信息 */
    private String CM;

    
    
    public MessageCode()
    {
    }
    
    
    public MessageCode(Parcel source)
    {
        readFromParcel(source);
    }
    
    
    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    
    public String getCC()
    {
        return CC;
    }
    
    
    public String getCM()
    {
        return CM;
    }
    
    
    /** 是否成功*/    
    public boolean isSuccess()
    {
        // Success means CC is exactly "0000"; any other value, including null, gives false.
        if("0000".equals(CC))
        {
            return true;
        }
        
        return false;
    }
    
    
    /**
     * Reads CC and then CM, the same order writeToParcel writes them in. Swapping either side
     * would mix up the two fields.
     */
    public void readFromParcel(Parcel in)
    {
        CC = in.readString();
        CM = in.readString();
    }
    
    
    public void setCC(String cC)
    {
        CC = cC;
    }
    
    
    public void setCM(String cM)
    {
        CM = cM;
    }
    
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // A null string is written as such and comes back as null when read.
        dest.writeString(CC);
        dest.writeString(CM);
    }
}
