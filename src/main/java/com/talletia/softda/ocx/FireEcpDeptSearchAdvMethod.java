/*
 * Package-private name, URI, spelling and phone search fields, all filled by the constructor.
 */
package com.talletia.softda.ocx;

public class FireEcpDeptSearchAdvMethod
{
	String cName;
	String cURI;
	String cSpell;
	String cPhone;

	public FireEcpDeptSearchAdvMethod(String cName, String cURI, String cSpell, String cPhone)
	{
		this.cName = cName;
		this.cURI = cURI;
		this.cSpell = cSpell;
		this.cPhone = cPhone;
	}
}
