/*
 * A Gson bean whose field names become the JSON keys; getJsonStr serialises the argument rather
 * than this object, and Gson omits null fields by default.
 */
package com.talletia.softda.moa.qrcode.bean;

import com.google.gson.Gson;

/**
 * The JSON text of a user's card QR code: {"actionName":"...","actionInfo":{...}}.
 */
public class UserQR
{
    /**
     * Gson maps fields by name, so renaming a field renames its JSON key.
     */
    private String actionName;
    private UserQRInfo actionInfo;

    public String getActionName() { return actionName; }
    public void setActionName(String actionName) { this.actionName = actionName; }
    public UserQRInfo getActionInfo() { return actionInfo; }
    public void setActionInfo(UserQRInfo actionInfo) { this.actionInfo = actionInfo; }

    public String getJsonStr(UserQR qr)
    {
        return new Gson().toJson(qr);
    }
}
