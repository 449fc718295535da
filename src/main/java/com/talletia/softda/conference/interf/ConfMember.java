/*
 * Holds one conference participant's data in public serializable fields that all start non-null,
 * and compares two participants by address, name and display value only.
 */
package com.talletia.softda.conference.interf;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfMember implements Serializable
{
    /**
     * Fixed serial id; keeping it unchanged lets previously serialized members still deserialize
     * after compatible field changes.
     */
    private static final long serialVersionUID = 2330866696554687879L;

    public String cUri = "";// 地址
    
    public String cName = "";// 名字

    public String cValue = "";// 显示在会议列表的名称，OCX使用，目前使用地址簿和Conf的名称，
    
    public int iLegId = 0;// 拨入号码在会议中的Legid
    
    public ArrayList<Integer> iPicNos = new ArrayList<Integer>();// 图片ID列表
    
    public boolean bMute = false;// 会议成员静音标志
    
    public String cRole = "";// 会议与会者的角色
    
    /**
     * Leg id, picture list, mute flag and role play no part in the match; a null argument throws
     * NullPointerException because its fields are read directly.
     */
    public boolean equals(ConfMember object)
    {
      return cUri.equals(object.cUri)&&cName.equals(object.cName)&&cValue.equals(object.cValue);
    }

    @Override
    public String toString()
    {
        return "ConfMember{" +
                "cUri='" + cUri + '\'' +
                ", cName='" + cName + '\'' +
                ", cValue='" + cValue + '\'' +
                ", iLegId=" + iLegId +
                ", iPicNos=" + iPicNos +
                ", bMute=" + bMute +
                ", cRole='" + cRole + '\'' +
                '}';
    }
}
