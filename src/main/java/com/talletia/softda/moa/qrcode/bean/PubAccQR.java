/*
 * A Gson bean whose field names become the JSON keys; getJsonStr serialises the object passed to
 * it, not this one, and Gson leaves null fields out by default.
 */
package com.talletia.softda.moa.qrcode.bean;

import com.google.gson.Gson;

/**
 * The JSON text of a public account's card QR code: {"actionName":"...","actionInfo":{...}}.
 */
public class PubAccQR
{
    /**
     * Gson maps fields by name, so renaming a field renames its JSON key.
     */
    private String actionName;
    private PubAccQRInfo actionInfo;

    public String getActionName() { return actionName; }
    public void setActionName(String actionName) { this.actionName = actionName; }
    public PubAccQRInfo getActionInfo() { return actionInfo; }
    public void setActionInfo(PubAccQRInfo actionInfo) { this.actionInfo = actionInfo; }

    public String getJsonStr(PubAccQR qr)
    {
        return new Gson().toJson(qr);
    }
}
