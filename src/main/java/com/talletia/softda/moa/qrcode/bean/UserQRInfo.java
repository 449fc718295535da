package com.talletia.softda.moa.qrcode.bean;

/**
 * What a QR code of a user's card carries (the "actionInfo" of its JSON).
 */
public class UserQRInfo
{
    private String userUri;
    private String userName;

    public String getUserUri() { return userUri; }
    public void setUserUri(String userUri) { this.userUri = userUri; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
}
