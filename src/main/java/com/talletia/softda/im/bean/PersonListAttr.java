/*
 * Pairs a PersonListInfoList with an isShow flag that starts false.
 */
package com.talletia.softda.im.bean;

import com.talletia.softda.ocx.PersonListInfoList;

public class PersonListAttr
{
    public boolean isShow = false;
    public PersonListInfoList perInfo;
}
