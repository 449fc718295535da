/*
 * Holds one public-account menu entry and its children, which form a tree through the subMenus
 * list. Entries order by seq through compareTo, so sorting a sibling list gives seq order. The
 * String constants are key names for the fields, and the int constants name menuType values 1 to
 * 5.
 */
package com.talletia.softda.moa.pubaccount.bean;

import java.util.ArrayList;

public class PubAccMenu implements Comparable<PubAccMenu>{
    /**
     * The MENU_TYPE constants are plain ints from 1 to 5; setMenuType does no check, so a value
     * outside this set is stored unchanged.
     */
    public static final int    MENU_TYPE_NAV = 1;
    
    public static final int    MENU_TYPE_LINK = 2;
    
    public static final int    MENU_TYPE_APP = 3;
    
    public static final int    MENU_TYPE_REPLY = 4;
    
    public static final int    MENU_TYPE_GROUP = 5;
    
    /**
     * 公共帐号ID
     */
    public static final String PUB_ACC_ID = "pubAccId";
    
    /**
     * 菜单ID
     */
    public static final String MENU_ID = "menuId";
    
    /**
     * 菜单版本
     */
    public static final String MENU_VERSION = "menuVersion";
    
    /**
     * 菜单序号
     */
    public static final String SEQ = "seq";
    
    /**
     * 父菜单ID
     */
    public static final String PARENT_MENU_ID = "pMenuId";
    
    /**
     * 菜单类型
     */
    public static final String MENU_TYPE = "menuType";
    
    /**
     * 叶结点
     */
    public static final String IS_LEAF = "isLeaf";
    
    /**
     * 菜单名称
     */
    public static final String TEXT = "text";
    
    /**
     * 菜单内容
     */
    public static final String CONTENT = "content";
    
    /**
     * 主动接入号
     */
    public static final String ACTIVE_ENTREY = "activeEntrey";
    
    /**
     * app参数
     */
    public static final String APP_PARAM = "appParam";
    
    private String menuId;
    
    private String menuVersion;
    
    private int seq;
    
    private String pMenuId;

    private int menuType;
    
    /**
     * isLeaf is kept as a String, not a boolean, so callers compare its text rather than test it
     * directly.
     */
    private String isLeaf;
    
    private String text;
    
    private String content;
    
    private String activeEntry;
    
    private String appParam;
    
    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }


    public void setMenuVersion(String menuVersion)
    {
        this.menuVersion = menuVersion;
    }


    public void setSeq(int seq)
    {
        this.seq = seq;
    }


    public void setpMenuId(String pMenuId)
    {
        this.pMenuId = pMenuId;
    }


    public void setMenuType(int menuType)
    {
        this.menuType = menuType;
    }


    public void setIsLeaf(String isLeaf)
    {
        this.isLeaf = isLeaf;
    }


    public void setText(String text)
    {
        this.text = text;
    }


    public void setContent(String content)
    {
        this.content = content;
    }


    public void setActiveEntry(String activeEntry)
    {
        this.activeEntry = activeEntry;
    }


    public void setAppParam(String appParam)
    {
        this.appParam = appParam;
    }


    public String getMenuId() {
        return menuId;
    }


    public String getMenuVersion()
    {
        return menuVersion;
    }


    public int getSeq()
    {
        return seq;
    }


    public String getpMenuId()
    {
        return pMenuId;
    }


    public int getMenuType()
    {
        return menuType;
    }


    public String getIsLeaf()
    {
        return isLeaf;
    }


    public String getText()
    {
        return text;
    }


    public String getContent()
    {
        return content;
    }


    public String getActiveEntry()
    {
        return activeEntry;
    }


    public String getAppParam()
    {
        return appParam;
    }
    
    public PubAccMenu()
    {
    }

    /**
     * Returns the field itself, not a copy, so changes a caller makes through it show up in this
     * menu.
     */
    public ArrayList<PubAccMenu> getSubMenus()
    {
        return subMenus;
    }

    /**
     * Replaces the list reference; passing null makes later addSubMenu and removeSubMenu calls
     * throw NullPointerException.
     */
    public void setSubMenus(ArrayList<PubAccMenu> subMenus)
    {
        this.subMenus = subMenus;
    }

    /**
     * Created with the object, so a new menu starts with an empty child list and addSubMenu works
     * without a prior setSubMenus.
     */
    private ArrayList<PubAccMenu> subMenus = new ArrayList<PubAccMenu>();
    
    public void addSubMenu(PubAccMenu submenu)
    {
        subMenus.add(submenu);
    }
    
    /**
     * ArrayList.remove uses equals, which this class does not override, so only the same instance
     * is removed, and only its first occurrence if it was added twice.
     */
    public void removeSubMenu(PubAccMenu submenu)
    {
        subMenus.remove(submenu);
    }
    
    /**
     * Orders ascending by seq using comparisons rather than subtraction, so extreme values cannot
     * overflow. For seq 2 against seq 5 it returns -1, and equal seq gives 0 whatever the other
     * fields hold.
     */
    @Override
    public int compareTo(PubAccMenu another)
    {
        return seq == another.seq ? 0 : seq < another.seq ? -1 : 1;
    }

    /**
     * Each field prints as name[value] followed by a space, with null shown as null; menuVersion
     * and subMenus are not included.
     */
    @Override
    public String toString()
    {
        String menuIdStr = "menuId[" + menuId + "] ";
        String seqStr = "seq[" + seq + "] ";
        String pMenuIdStr = "pMenuId[" + pMenuId + "] ";
        String menuTypeStr = "menuType[" + menuType + "] ";
        String isLeafStr = "isLeaf[" + isLeaf + "] ";
        String textStr = "text[" + text + "] ";
        String contentStr = "content[" + content + "] ";
        String activeEntryStr = "activeEntry[" + activeEntry + "] ";
        String appParamStr = "appParam[" + appParam + "] ";
        
        return menuIdStr + seqStr + pMenuIdStr + menuTypeStr + isLeafStr + textStr + contentStr + activeEntryStr + appParamStr;
    }

}
