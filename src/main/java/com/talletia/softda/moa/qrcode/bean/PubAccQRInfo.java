package com.talletia.softda.moa.qrcode.bean;

/**
 * What a QR code of a public account's card carries (the "actionInfo" of its JSON).
 */
public class PubAccQRInfo
{
    private String pubAccId;

    public String getPubAccId() { return pubAccId; }
    public void setPubAccId(String pubAccId) { this.pubAccId = pubAccId; }
}
