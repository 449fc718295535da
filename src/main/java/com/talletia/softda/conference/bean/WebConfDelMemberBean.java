/*
 * Delete-member result: the add-member fields plus the member's leg id.
 */
package com.talletia.softda.conference.bean;

public class WebConfDelMemberBean extends WebConfAddMemberBean
{
    public int miLegId;
}
