/*
 * A mutable group of conference query results with display attributes; memberData starts as an
 * empty list, so callers can add to it without a null check.
 */
package com.talletia.softda.conference.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ConferenceGroup
{
	public Bitmap head = null;
	public String groupTitle = "" ;
	public int expand = 0;
	public int type = 0;
	public int groupId = 0;
	public int color = 0;

	public int mid = 0;
	public List<QueryConfResutStructEvent> memberData = new ArrayList<QueryConfResutStructEvent>();
	
}
