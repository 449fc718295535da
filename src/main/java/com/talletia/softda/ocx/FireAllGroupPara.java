package com.talletia.softda.ocx;

/**
 * Group summary; iGroupType uses 0 to 2, and the fields without public are visible only inside
 * com.talletia.softda.ocx.
 */
public
class FireAllGroupPara
{
	/*群组URI*/
	public String cGroupURI;
	/*群组名称*/
	public String cGroupName;
	/*群组类型，0-普通群，1-订阅群，2-讨论组*/
	public int iGroupType;
	String cType;
	public int iMax;
	int iGroupUsage;
	String cOwnerURI;
}
