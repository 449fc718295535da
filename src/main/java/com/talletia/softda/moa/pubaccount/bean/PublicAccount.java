/*
 * Models a public account, with key-name constants for its fields. It builds lists of accounts
 * from FirePubAccountList results and uses the language flag of PreferenceUtil to pick the shown
 * name, the description and the sort key. The conversion fills most fields, but pinyinName, the
 * menu ETag and the local portrait path stay null until set separately. This matters because
 * Chinese-mode ordering relies on pinyinName.
 */
package com.talletia.softda.moa.pubaccount.bean;

import com.talletia.softda.ocx.FirePubAccountItem;
import com.talletia.softda.ocx.FirePubAccountList;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.UcsLog;

import java.io.Serializable;
import java.util.ArrayList;

public class PublicAccount implements Serializable, Comparable<PublicAccount>{

    /**
     * An explicit serialVersionUID stops Java serialization from deriving one from the class
     * shape, so stored or passed objects stay readable after compatible edits.
     */
    private static final long serialVersionUID = -8838273352051654151L;

    private static final String TAG = "PublicAccount";
    
    /**
     * 公共帐号ID
     */
    public static final String PUB_ACC_ID = "pubAccId";
    
    /**
     * 公共帐号名称
     */
    public static final String PUB_ACC_NAME = "pubAccName";
    
    /**
     * 英文公共帐号名称
     */
    public static final String PUB_ACC_NAME_EN = "pubAccNameEn";
    
    /**
     * 公共帐号描述，中文
     */
    public static final String PUB_ACC_DESC = "pubAccDesc";
    
    /**
     * 公共帐号描述，英文
     */
    public static final String PUB_ACC_DESC_EN = "pubAccDescEn";
    
    /**
     * 推送类型
     */
    public static final String PUSH_TYPE = "pushType";
    
    /**
     * 公共帐号类型
     */
    public static final String PUB_ACC_TYPE = "pubAccType";
    
    /**
     * 是否订阅公共帐号的所有消息<p>0-否<p>1-是
     */
    public static final String IS_REC_MSG = "isRecMsg";
    
    /**
     * 文件URI
     */
    public static final String PUB_ACC_IMAGE_URI = "pubAccPortraitURI";
    
    /**
     * 文件本地路径
     */
    public static final String PUB_ACC_IMAGE_PATH = "pubAccPortraitLocalPath";
    
    /**
     * 公共帐号菜单ETAG
     */
    public static final String PUB_ACC_MEMU_ETAG = "pubAccMenuEtag";
    
    /**
     * 是否为私有
     */
    public static final String IS_PRIVATE = "isPrivate";
    
    /**
     * 二维码地址
     */
    public static final String QR_URL = "qrUrl";
    
    /**
     * 拼音名称
     */
    public static final String PUB_ACC_PIN_YIN = "pubAccPinYin";
    
    /**
     * 订阅人数
     */
    public static final String PUB_ACC_SUB_COUNT = "subCount";
    
    /**
     * 公共帐号类型，是否为全量关注
     */
    public static final int PUB_ACC_TYPE_ALL_ATTENTION = 1;
    
    /**
     * 公共帐号类型，不是全量关注
     */
    public static final int PUB_ACC_TYPE_NOT_ALL_ATTENTION = 0;
    
    private String pubAccId;
    
    private String pubAccName;
    
    /**
     * pubAccNameEn doubles as the sort key when the language flag is false, compared ignoring
     * case.
     */
    private String pubAccNameEn;
    
    private String pubAccDesc;
    
    private String pubAccDescEn;
    
    /**
     * isRecMsg holds 0 or 1 per the IS_REC_MSG key comment; the conversion always sets 1.
     */
    private int isRecMsg;
    
    /**
     * pubAccType is stored as given; the PUB_ACC_TYPE constants name 1 and 0 for it, and other
     * values pass through unchecked.
     */
    private int pushType;
    
    private int pubAccType;
    
    /**
     * 公共帐号头像uri
     */
    private String pubAccPortraitURI;
    
    /**
     * 公共帐号头像下载到本地后的本地路径
     */
    private String pubAccPortraitLocalPath;
    
    /**
     * pubAccMenuEtag is set only through its setter; the conversion leaves it null.
     */
    private String pubAccMenuEtag;
    
    /**
     * isPrivate is an int flag copied straight from the source item, with no range check.
     */
    private int isPrivate;
    
    private String qrUrl;
    
    /**
     * Sort key in Chinese mode; a null here makes compareTo return 0 against every account.
     */
    private String pinyinName;
    
    /**
     * Defaults to 0 for accounts built without a count; the conversion copies SubCount as is.
     */
    private int subCount; 
    
    public int getSubCount()
    {
        return subCount;
    }

    public void setSubCount(int subCount)
    {
        this.subCount = subCount;
    }

    /**
     * Always returns a non-null list: null input, a null pubAccountList or an empty array all give
     * an empty list. Null items are skipped, so three items with one null yield two accounts.
     */
    public static ArrayList<PublicAccount> convFirePubAccListToPubAccList(FirePubAccountList firePubAccList)
    {
        ArrayList<PublicAccount> pubAccArray = new ArrayList<PublicAccount>();
        if (null == firePubAccList)
        {
            return pubAccArray;
        }
        
        // If a setter or field read throws mid-loop, the exception is printed and the accounts
        // already added are still returned, giving a partial list rather than none.
        try
        {
            if (firePubAccList != null
                    && firePubAccList.pubAccountList != null && firePubAccList.pubAccountList.length > 0)
            {
                // Items are appended in array order, so the list keeps the source order until a
                // caller sorts it.
                for (FirePubAccountItem firePubAccItem : firePubAccList.pubAccountList)
                {
                    if (null != firePubAccItem)
                    {
                        PublicAccount pubAccItem = new PublicAccount();
                        // Every converted account is marked as receiving all messages, whatever
                        // the source item holds.
                        pubAccItem.setIsRecMsg(1);
                        pubAccItem.setPubAccDesc(firePubAccItem.PubAccDesc);
                        pubAccItem.setPubAccDescEn(firePubAccItem.PubAccDescEn);
                        pubAccItem.setPubAccId(firePubAccItem.PubAccId);
                        pubAccItem.setPubAccName(firePubAccItem.PubAccName);
                        pubAccItem.setPubAccNameEn(firePubAccItem.PubAccNameEn);
                        // The source photo URI becomes pubAccPortraitURI and Acc2DimeCode becomes
                        // qrUrl; the other fields copy across by matching names.
                        pubAccItem.setPubAccPortraitURI(firePubAccItem.PubAccPhotoUri);
                        pubAccItem.setPubAccType(firePubAccItem.PubAccType);
                        pubAccItem.setPushType(firePubAccItem.PushType);
                        pubAccItem.setQrUrl(firePubAccItem.Acc2DimeCode);
                        pubAccItem.setIsPrivate(firePubAccItem.IsPrivate);
                        // pinyinName is not set here, so in Chinese mode compareTo returns 0 for
                        // these accounts until setPinyinName is called.
                        pubAccItem.setSubCount(firePubAccItem.SubCount);
                        
                        pubAccArray.add(pubAccItem);
                    }
                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        
        
        return pubAccArray;
    }
    
    /**
     * Sorts by pinyinName when PreferenceUtil.isChineseLanguage() is true, otherwise by pubAccNameEn, ignoring
     * case, so "abc" comes before "ABD". The same flag picks the shown name in getPubAccShowName,
     * so list order follows the displayed language. If either key is null the result is 0, so an
     * account without a key compares equal to all others and the order near it depends on input
     * order. Any exception is logged and also yields 0.
     */
    @Override
    public int compareTo(PublicAccount another)
    {
        int returnValue = 0;
        try
        {
            if (PreferenceUtil.isChineseLanguage()) {
                if (null != this.getPinyinName() && null != another.getPinyinName())
                {
                    returnValue = getPinyinName().compareToIgnoreCase(another.getPinyinName());
                }
            } else {
                if (null != this.getPubAccNameEn() && null != another.getPubAccNameEn()) {
                    returnValue = getPubAccNameEn().compareToIgnoreCase(another.getPubAccNameEn());
                }
            }
            
        }catch(Exception e)
        {
            UcsLog.d(TAG, "compareTo is Error !");
        }
        
        return returnValue;
    }
    
    public int getIsPrivate()
    {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate)
    {
        this.isPrivate = isPrivate;
    }

    public String getQrUrl()
    {
        return qrUrl;
    }

    public String getPinyinName()
    {
        return pinyinName;
    }

    public void setQrUrl(String qrUrl)
    {
        this.qrUrl = qrUrl;
    }

    /**
     * Only this setter fills pinyinName; neither the conversion nor any other method here derives
     * it from the name.
     */
    public void setPinyinName(String pinyinName)
    {
        this.pinyinName = pinyinName;
    }

    public String getPubAccId()
    {
        return pubAccId;
    }

    public void setPubAccId(String pubAccId)
    {
        this.pubAccId = pubAccId;
    }

    
    public String getPubAccName()
    {
        return pubAccName;
    }

    
    public void setPubAccName(String pubAccName)
    {
        this.pubAccName = pubAccName;
    }

    
    public String getPubAccNameEn()
    {
        return pubAccNameEn;
    }

    
    public void setPubAccNameEn(String pubAccNameEn)
    {
        this.pubAccNameEn = pubAccNameEn;
    }

    
    public String getPubAccDesc()
    {
        return pubAccDesc;
    }

    
    public void setPubAccDesc(String pubAccDesc)
    {
        this.pubAccDesc = pubAccDesc;
    }

    
    public String getPubAccDescEn()
    {
        return pubAccDescEn;
    }

    
    public void setPubAccDescEn(String pubAccDescEn)
    {
        this.pubAccDescEn = pubAccDescEn;
    }

    
    public int getIsRecMsg()
    {
        return isRecMsg;
    }

    
    public void setIsRecMsg(int isRecMsg)
    {
        this.isRecMsg = isRecMsg;
    }

    
    public int getPushType()
    {
        return pushType;
    }

    
    public void setPushType(int pushType)
    {
        this.pushType = pushType;
    }

    
    public int getPubAccType()
    {
        return pubAccType;
    }

    
    public void setPubAccType(int pubAccType)
    {
        this.pubAccType = pubAccType;
    }

    
    public String getPubAccPortraitURI()
    {
        return pubAccPortraitURI;
    }

    
    public void setPubAccPortraitURI(String pubAccPortraitURI)
    {
        this.pubAccPortraitURI = pubAccPortraitURI;
    }

    
    public String getPubAccPortraitLocalPath()
    {
        return pubAccPortraitLocalPath;
    }

    
    /**
     * Not filled by the conversion, so the local path stays null until set here.
     */
    public void setPubAccPortraitLocalPath(String pubAccPortraitLocalPath)
    {
        this.pubAccPortraitLocalPath = pubAccPortraitLocalPath;
    }

    
    public String getPubAccMenuEtag()
    {
        return pubAccMenuEtag;
    }

    
    public void setPubAccMenuEtag(String pubAccMenuEtag)
    {
        this.pubAccMenuEtag = pubAccMenuEtag;
    }
    
    /**
     * 获取公共帐号的显示名，根据当前语言
     */
    public String getPubAccShowName() {
        // Returns pubAccName when PreferenceUtil.isChineseLanguage() is true, else pubAccNameEn, with no fallback:
        // a null in the chosen field comes back as null even when the other name is set.
        return PreferenceUtil.isChineseLanguage() ? this.pubAccName : this.pubAccNameEn;
    }
    
    /**
     * 获取公共帐号的显示描述，根据当前语言
     */
    public String getPubAccShowDesc() {
        // Uses the same language flag as getPubAccShowName and returns pubAccDesc or pubAccDescEn
        // with no fallback, so a null in the chosen field is returned even when the other is set.
        return PreferenceUtil.isChineseLanguage() ? this.pubAccDesc : this.pubAccDescEn;
    }
    
    /**
     * Fields are joined as name[value] with no separator between them, unlike PubAccMenu, which
     * adds a space; null fields print as null.
     */
    @Override
    public String toString()
    {
        String pubAccIdStr = "pubAccId[" + pubAccId + "]";
        String pubAccNameStr = "pubAccName[" + pubAccName + "]";
        String pubAccNameEnStr = "pubAccNameEn[" + pubAccNameEn + "]";
        String pubAccDescStr = "pubAccDesc[" + pubAccDesc + "]";
        String pubAccDescEnStr = "pubAccDescEn[" + pubAccDescEn + "]";
        String pushTypeStr = "pushType[" + pushType + "]";
        String pubAccTypeStr = "pubAccType[" + pubAccType + "]";
        String isRecMsgStr = "isRecMsg[" + isRecMsg + "]";
        String pubAccPortraitURIStr = "pubAccPortraitURI[" + pubAccPortraitURI + "]";
        String pubAccPortraitLocalPathStr = "pubAccPortraitLocalPath[" + pubAccPortraitLocalPath + "]";
        String pubAccMenuEtagStr = "pubAccMenuEtag[" + pubAccMenuEtag + "]";
        String isPrivateStr = "isPrivate[" + isPrivate + "]";
        String qrUrlStr = "qrUrl[" + qrUrl + "]";
        String pinyinNameStr = "pinyinName[" + pinyinName + "]";
        String subCountStr = "subCount[" + subCount + "]";
        
        return pubAccIdStr + pubAccNameStr + pubAccNameEnStr + pubAccDescStr
                + pubAccDescEnStr + pushTypeStr + pubAccTypeStr + isRecMsgStr + pubAccPortraitURIStr
                + pubAccPortraitLocalPathStr + pubAccMenuEtagStr + isPrivateStr + qrUrlStr + pinyinNameStr + subCountStr;
    }
}
