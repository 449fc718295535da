/*
 * Plain holder for the trimmed form values that collectRegisterInfo checks and onClick submits.
 */
package com.talletia.softda.moa;

class RegisterUserActivity$UserRegisterInfo
{
    public String account;

    public String password;

    public String confirmPassword;

    public String checkCode;

    public String remark;

    public String userName;
}
