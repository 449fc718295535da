/*
 * Pairs a member leg id with a picture number; WebQueryConfPlaceInfoBean keeps a list of these.
 */
package com.talletia.softda.conference.bean;

public class WebConfPicInfoBean
{
    public int miLegID;
    public int miPicNo;
}
