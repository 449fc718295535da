/*
 * Holds a success flag and a list of PhoneDetailInfo as a mutable pair. The list is kept by
 * reference, so later changes to it show through getPhoneList, and null is accepted.
 */
package com.talletia.softda.sdk_ucsp.event;

import com.talletia.softda.sdk_login.bean.PhoneDetailInfo;

import java.util.ArrayList;

public class ConfPhoneInfoEvent
{
    private boolean isSuccess;
    private ArrayList<PhoneDetailInfo> phoneList;

    public ConfPhoneInfoEvent(boolean isSuccess, ArrayList<PhoneDetailInfo> phoneList)
    {
        this.isSuccess = isSuccess;
        this.phoneList = phoneList;
    }

    public boolean isSuccess()
    {
        return isSuccess;
    }

    public void setSuccess(boolean success)
    {
        isSuccess = success;
    }

    public ArrayList<PhoneDetailInfo> getPhoneList()
    {
        return phoneList;
    }

    public void setPhoneList(ArrayList<PhoneDetailInfo> phoneList)
    {
        this.phoneList = phoneList;
    }

    @Override
    public String toString()
    {
        // Prints the list through ArrayList.toString, which calls each PhoneDetailInfo's toString
        // in turn.
        return "ConfPhoneInfoEvent{" + "isSuccess=" + isSuccess + ", phoneList=" + phoneList + '}';
    }
}
