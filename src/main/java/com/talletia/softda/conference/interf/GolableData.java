/*
 * Process-wide state shared by the conference screens: static mutable lists of contacts, members,
 * phone address book entries and local numbers, plus two editing-mode flags. Any class can read or
 * replace them, and a change made by one screen is seen by every other.
 */
package com.talletia.softda.conference.interf;

import com.talletia.softda.im.bean.PhoneAddrBook;

import java.util.ArrayList;
import java.util.List;

public class GolableData
{
    // 联系人信息
    public static List<LinkManContent> listManInf = new ArrayList<LinkManContent>();
    
    // 成员列表
    public static List<String> emberList = new ArrayList<String>();
    
    // 确认域是否在编辑界面
    public static boolean isEditor = false;
    
    // 是否在历史会议编辑
    public static boolean isHistoryConference = false;
    
    public static ArrayList<PhoneAddrBook> phoneAddrBookName = new ArrayList<PhoneAddrBook>();
    
    public static ArrayList<String> localPhoneList = new ArrayList<String>();
    
    // 新建半固定会议默认成员
    public static List<LinkManContent> list = new ArrayList<LinkManContent>();
    
}
