/*
 * Serializable contact record with name, pinyin, photo id, uid and lists of phone numbers and
 * emails; both lists start as null, and isCheck starts false.
 */
package com.talletia.softda.im.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PhoneAddrBook
    implements Serializable
{
    public ArrayList<PhoneEmailAttr> emailList;
    public int hasPhone;
    public boolean isCheck = false;
    public String name;
    public ArrayList<PhoneNumAttr> phoneList;
    public String photoId;
    public String pinyin;
    public String uid;
}
