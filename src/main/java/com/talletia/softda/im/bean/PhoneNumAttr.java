/*
 * Serializable pair of a number string and its type string, held in PhoneAddrBook.phoneList.
 */
package com.talletia.softda.im.bean;

import java.io.Serializable;

public class PhoneNumAttr
    implements Serializable
{
    public String number;
    public String type;
}
