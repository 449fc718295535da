/*
 * Models a push message body made of a content string, a nested MessageNotify and an extension
 * string, and passes it between components as a Parcelable. The extension string holds JSON. Two
 * helpers parse it into ITPWEBMessageECT on every call: one tells whether the message belongs to
 * an ITPWeb app, the other returns that app's id. Empty input or a parse failure gives null or
 * false rather than an exception.
 */
package cn.com.talletia.android.pushclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;

/**
 * 消息数据Data。 <br>
 * <b>功能描述：</b><br>   
 */
public class MessageData implements Parcelable
{
    
    public static final Parcelable.Creator<MessageData> CREATOR = new Parcelable.Creator<MessageData>()
        {
            @Override
            public MessageData createFromParcel(Parcel in)
            {
                return new MessageData(in);
            }
            
            
            @Override
            public MessageData[] newArray(int size)
            {
                return new MessageData[size];
            }
        };
    
    /** 消息内容 */
    private String MCT;
    
    /** 通知 */
    private MessageNotify NCT;
    
    /** 扩展信息*/    
    private String ECT;
    
    public MessageData()
    {
    }
    
    
    public MessageData(Parcel source)
    {
        readFromParcel(source);
    }
    
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    
    public String getECT()
    {
        return ECT;
    }
    
    /**
     * 获得ITPWeb应用的appid。非ITPWeb应用消息或读取错误返回null
     * @return
     */
    public String getITPWebAppId()
    {
        // Parses ECT afresh on every call, so a value set through setECT takes effect at once.
        // JSON that parses to null also yields null.
        try 
        {
            if(StringUtil.isEmpty(ECT))
            {
                return null;
            }
            ITPWEBMessageECT messageInfo = JsonUtil.fromJson(ECT, ITPWEBMessageECT.class);
            return messageInfo == null ? null : messageInfo.getITPWebAppId();
        } 
        catch (Exception e) 
        {
            // Only a fixed text is logged, not the exception. The caller gets null, just as for a
            // message that is not from an ITPWeb app.
            Log.e(MessageData.class.getSimpleName(), "getITPWebAppId error");
            return null;
        } 
    }

    public String getMCT()
    {
        return MCT;
    }
    
    
    public MessageNotify getNCT()
    {
        return NCT;
    }
    
    /**
     * 是否ITPWeb应用消息
     * @return
     */
    public boolean isITPWebAppMsg()
    {
        // Works like getITPWebAppId: an empty ECT, a null parse result or any exception all give
        // false.
        try 
        {
            if(StringUtil.isEmpty(ECT))
            {
                return false;
            }
            ITPWEBMessageECT messageInfo = JsonUtil.fromJson(ECT, ITPWEBMessageECT.class);
            return messageInfo == null ? false : messageInfo.isITPWebAppMsg();
        } 
        catch (Exception e) 
        {
            Log.e(MessageData.class.getSimpleName(), "isITPWebMsg error");
            return false;
        } 
    }
    
    
    public void readFromParcel(Parcel in)
    {
        MCT = in.readString();
        // Reads the nested notify with MessageNotify's class loader so that its CREATOR can be
        // found. A null NCT written by writeParcelable comes back as null.
        NCT = (MessageNotify) in.readParcelable(MessageNotify.class.getClassLoader());
        ECT = in.readString();
    }
    
    
    public void setECT(String eCT)
    {
        ECT = eCT;
    }
    
    
    public void setMCT(String mCT)
    {
        MCT = mCT;
    }
    
    
    public void setNCT(MessageNotify nCT)
    {
        NCT = nCT;
    }
    
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The field order here must match readFromParcel: MCT, then NCT, then ECT.
        dest.writeString(MCT);
        dest.writeParcelable(NCT, flags);
        dest.writeString(ECT);
    }
}
