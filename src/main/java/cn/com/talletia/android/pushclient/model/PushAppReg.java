/*
 * Records one app's push registration: its package, an app id, a user id and a local status
 * string. It is passed between components as a Parcelable and is returned as the target of a
 * successful CheckPushMessageResult. The status "01" marks the registration as synced with the
 * server: setHasSyncWithServer writes that value and hasSyncWithServer tests for it.
 */
package cn.com.talletia.android.pushclient.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送配置。 <br>
 * <b>功能描述：</b><br>
 */
public class PushAppReg implements Parcelable
{
    
    public static final Parcelable.Creator<PushAppReg> CREATOR = new Parcelable.Creator<PushAppReg>()
        {
            
            @Override
            public PushAppReg createFromParcel(Parcel in)
            {
                return new PushAppReg(in);
            }
            
            
            @Override
            public PushAppReg[] newArray(int size)
            {
                return new PushAppReg[size];
            }
        };
        
    /** 应用包。 */
    private String packageName;
        
    /** UUAPID */
    private String appId;
    
    /** userId */
    private String userId;
    
    /** 本地注册状态。 */
    private String status;

    public PushAppReg()
    {
    }

    public PushAppReg(Parcel source)
    {
        readFromParcel(source);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getAppId()
    {
        return appId;
    }

    
    public String getPackageName()
    {
        return packageName;
    }

    public String getStatus()
    {
        return status;
    }

    
    public String getUserId()
    {
        return userId;
    }
    
    public boolean hasSyncWithServer()
    {
        // Only the exact value "01" counts as synced. Null or any other status, including one set
        // through setStatus, gives false.
        if("01".equals(status))
        {
            return true;
        }
        
        return false;
    }

    public void readFromParcel(Parcel in)
    {
        // Reads packageName, appId, userId and status in the order writeToParcel writes them.
        packageName = in.readString();
        appId = in.readString();
        userId = in.readString();
        status = in.readString();
    }

    
    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    
    /**
     * 设置为已经与服务器同步
     */
    public void setHasSyncWithServer()
    {
        // Has the same effect as setStatus("01").
        status = "01";
    }


    
    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    
    /**
     * The value is not checked; anything other than "01" leaves hasSyncWithServer false.
     */
    public void setStatus(String status)
    {
        this.status = status;
    }

    
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
        
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(packageName);
        dest.writeString(appId);
        dest.writeString(userId);
        dest.writeString(status);
    }
}
