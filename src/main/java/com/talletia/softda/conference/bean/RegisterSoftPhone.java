/*
 * Holds soft-phone registration values as strings, all starting empty, next to the JSON key name
 * for each one; JSON_REG_RET names the result key and has no matching field here.
 */
package com.talletia.softda.conference.bean;

public class RegisterSoftPhone {
    public static final String JSON_CONF_URI = "confuri";
    public static final String JSON_PHONE = "phone";
    public static final String JSON_PHONE_PWD = "phonepwd";
    public static final String JSON_IP_ADDR = "ipaddr";
    public static final String JSON_IP_PORT = "port";

    public static final String JSON_REG_RET = "registerResult";

    public String mStrConfURI = "";
    public String mStrSoftPhone = "";
    public String mStrSoftPhonePwd = "";
    public String mStrIPAddr = "";
    public String mStrPort = "";

    
}
