/*
 * Serializable pair of an email string and its type string.
 */
package com.talletia.softda.im.bean;

import java.io.Serializable;

public class PhoneEmailAttr
    implements Serializable
{
    public String email;
    public String type;
}
