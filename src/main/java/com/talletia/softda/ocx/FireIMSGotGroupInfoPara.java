package com.talletia.softda.ocx;

public class FireIMSGotGroupInfoPara {
	static final int MAX_IMS_GROUP_NUM = 200;    

	public int iNum;			
	/**
	 * May be null. Nothing here ties its length to iNum or MAX_IMS_GROUP_NUM.
	 */
	public FireAllGroupPara[] FireGroupInfoArray;

}
