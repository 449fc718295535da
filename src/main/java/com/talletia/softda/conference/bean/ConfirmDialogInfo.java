/*
 * Carries a confirm dialog's text, callback function name, confirm type and parameter string; the
 * static constants are key names, and the instance strings start empty rather than null.
 */
package com.talletia.softda.conference.bean;

public class ConfirmDialogInfo
{
    public static final String CONTENT = "content";
    public static final String CALLBACK_FUNC_NAME = "callBackFunctionName";
    public static final String PARAMETERS = "parameters";

    public static final String CONFIRM = "confirm";
    
    public String mstrContent = "";
    public String mstrCallbackFuncName = "";
    public int miConfirmType = 0;
    public String mstrPara = "";
}
