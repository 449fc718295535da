/*
 * In-memory record of an IM user's identity, presence, portraits and profile, plus a per-user
 * message setting kept in SharedPreferences. getImUser looks a URI up in MainService.imUserMap,
 * then in imStrangeUserMap, then in the database, and files a database hit into one of the two
 * maps according to DataCacheService.checkIsFriend. The message setting lives in a preferences
 * file named by Md5Encrypt.encrypt of the current user's URI and this user's URI joined by "#". It
 * is cached in userMsgValue after the first read or after a successful write.
 */
package com.talletia.softda.im.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.MainService;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.moa.bean.UserInfo;
import com.talletia.softda.ocx.FireIMSGotUserInfoPara;
import com.talletia.softda.ocx.FireIMSPsEventPara;
import com.talletia.softda.secure.encrypt.Md5Encrypt;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;

public class ImUser
{
    public static final String AWAY = "Away";
    public static final String BUSY = "Busy";
    public static final String CUSTOM = "custom";
    public static final String DONT_HINDER = "Don't hinder";
    public static final String FEMALE = "female";
    public static final String HIDE = "Hide";
    public static final String MALE = "male";
    public static final String OFFLINE = "Offline";
    public static final String ONLINE = "Online";
    public static final String REPAST = "Repast";
    public static final String TALKING = "Talking";
    public static final String UNKNOW = "unknow";
    private static String TAG = "ImUser";
    public String displayName;
    public FireIMSPsEventPara eventPara = new FireIMSPsEventPara();
    public ArrayList<String> groupNameList = new ArrayList<String>();
    public Bitmap grayPortrait;
    public boolean isGetPhoto = false;
    public boolean isGetSubInfo = false;
    public boolean isHideToHe = false;
    /**
     * Null until the setting is read or saved; once set, later reads skip SharedPreferences.
     */
    private Integer userMsgValue;
    public String pinyinName;
    public Bitmap portrait;
    public String realName;
    public String status = "Online";
    public String uri;
    public FireIMSGotUserInfoPara userInfo = new FireIMSGotUserInfoPara();
    public int supportAbility;
    public String lastLogTime = null;

    /**
     * Never returns null: a URI found nowhere gives a blank ImUser that is put in neither map, so
     * the next call runs the database lookup again.
     */
    public static ImUser getImUser(String pUserUri)
    {
        ImUser imUser = MainService.imUserMap.get(pUserUri);
        if (imUser == null)
        {
            UcsLog.log(TAG, "MainService.ImUserMap is null");
            imUser = MainService.imStrangeUserMap.get(pUserUri);
            if (imUser == null)
            {
                UcsLog.log(TAG, "MainService.ImStrangeUserMap is null");
                UserInfo rsp = DatabaseService.getUserInfo(pUserUri);
                imUser = new ImUser();
                if (rsp != null)
                {
                    imUser.uri = rsp.uri;
                    imUser.pinyinName = rsp.pinyinName;
                    imUser.eventPara.cMood = rsp.mood;
                    imUser.displayName = rsp.displayName;
                    imUser.realName = rsp.realName;
                    imUser.supportAbility = rsp.supportAbility;
                    // On this path the URI ends up in exactly one map: friends go into imUserMap,
                    // others into imStrangeUserMap, and any old copy in the other map is removed.
                    if (DataCacheService.checkIsFriend(pUserUri))
                    {
                        UcsLog.log(TAG, "getImUser checkIsFriend is true");
                        MainService.imUserMap.put(pUserUri, imUser);
                        MainService.imStrangeUserMap.remove(pUserUri);
                    }
                    else
                    {
                        UcsLog.log(TAG, "getImUser checkIsFriend is false");
                        MainService.imUserMap.remove(pUserUri);
                        MainService.imStrangeUserMap.put(pUserUri, imUser);
                    }
                }
            }
        }
        return imUser;
    }
    

    /**
     * Key of the int setting inside the per-user preferences file.
     */
    public final String USER_SETTING_MSG = "MSG";
    

    /**
     * Returns 0 when uri is empty, no context is available or no preferences come back; nothing is
     * cached in those cases, so the next call tries again.
     */
    public int getUserMsgSetting()
    {

        int value = 0;
        if (userMsgValue == null)
        {
            Context mContext = MainService.context;
            if (!SystemUtil.isNullOrEmpty(uri) && (mContext != null))
            {
                String myUri = MainService.getMyUri();
                // Example: my URI "sip:a@x" and user URI "sip:b@x" give "sip:a@x#sip:b@x", whose
                // encrypted form names the file, so each pair of users has its own file.
                String preName = myUri + "#" + uri;
                String xmlFileName = Md5Encrypt.encrypt(preName);
                SharedPreferences sharedPreferences = mContext.getSharedPreferences(xmlFileName, Context.MODE_PRIVATE);
                if (sharedPreferences != null)
                {
                    // A missing key reads as 0, and that value is cached as well.
                    value = sharedPreferences.getInt(USER_SETTING_MSG, 0);
                    userMsgValue = value;
                }
                else
                {
                    UcsLog.log(TAG, "getUserMsgSetting() sharedPreferences is null !");
                }
            }
            else
            {
                UcsLog.log(TAG, "uri  or mContext  is null ! uri:" + uri);
            }

        }
        else
        {
            value = userMsgValue;
        }
        UcsLog.log(TAG, "getUserMsgSetting() value[" + value + "]uri["+uri+"]");
        return value;
    }

    /**
     * Writes synchronously with commit and updates the cache only if the commit succeeds, so a
     * failed write keeps the old cached value; without a context nothing is written.
     */
    public void setUserMsgSetting(int value)
    {

        Context context = MainService.context;
        String myUri = MainService.getMyUri();
        String preName = myUri + "#" + uri;
        String xmlFileName = Md5Encrypt.encrypt(preName);
        if (context != null)
        {
            SharedPreferences sharedPreferences  = context.getSharedPreferences(xmlFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(USER_SETTING_MSG, value);
            if(editor.commit())
            {
                userMsgValue = value;
            }            
        }
        UcsLog.log(TAG, "setUserMsgSetting() value[" + value + "]userMsgValue["+userMsgValue+"]");
    }

    public String toString()
    {
        return "ImUser{userInfo=" + userInfo + ", eventPara=" + eventPara + ", uri='" + uri + '\'' + ", realName='" + realName + '\'' + ", displayName='" + displayName + '\'' + ", pinyinName='" + pinyinName + '\'' + ", status='" + status + '\'' + ", portrait=" + portrait + ", grayPortrait=" + grayPortrait + ", groupNameList=" + groupNameList + ", isHideToHe=" + isHideToHe + ", isGetSubInfo=" + isGetSubInfo + ", isGetPhoto=" + isGetPhoto + ", lastLogTime='" + lastLogTime + ", supportAbility=" + supportAbility +'\'' + '}';
    }
}
