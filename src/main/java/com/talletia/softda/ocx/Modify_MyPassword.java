/*
 * Holds the new and the old password Strings, both null until set.
 */
package com.talletia.softda.ocx;

public class Modify_MyPassword {
    public String cNewPassword;
    public String cOldPassword;
}
