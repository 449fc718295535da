/*
 * Named group of PersonListAttr members; the list is not created here, so it starts as null.
 */
package com.talletia.softda.im.bean;

import java.util.ArrayList;

public class PerAddrBook
{
    public String groupName;
    public ArrayList<PersonListAttr> memberList;
}
