/*
 * Holds one subscription row that ties pubAccId to an account with its isRecMsg flag, plus
 * key-name constants for those three fields; the getters and setters only copy values.
 */
package com.talletia.softda.moa.pubaccount.bean;

public class PublicAccountSubs{
    /**
    * 公共帐号ID
    */
    public static final String PUBACCID = "pubAccId";
    
    /**
    * 帐号
    */
    public static final String ACCOUNT = "account";
    
    /**
    * 是否订阅公共帐号的所有消息
    */
    public static final String ISRECMSG = "isRecMsg";

    private String pubAccId;

    private String account;
    
    private String attentionTime;
    
    /**
     * Stays 0 until setIsRecMsg is called; any int is accepted without a check.
     */
    private int isRecMsg;
    
    public String getPubAccId() 
    {
        return pubAccId;
    }

    public void setPubAccId(String pubAccId)
    {
        this.pubAccId = pubAccId;
    }   
    
    public String getAccount() 
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }
    
    public int getIsRecMsg() 
    {
        return isRecMsg;
    }

    public void setIsRecMsg(int isRecMsg)
    {
        this.isRecMsg = isRecMsg;
    }
}
