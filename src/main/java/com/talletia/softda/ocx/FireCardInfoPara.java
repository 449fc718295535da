/*
 * Package-private business-card record with a type code, two name parts, four phone numbers, fax,
 * email and an int location field; it has no methods.
 */
package com.talletia.softda.ocx;

public class FireCardInfoPara
{
	int Type;

	/***********************姓名********************************/
	String  NameFirst;

	String NameSecond;
    /***********************电话********************************/
    String Tel;

    String CellTel;

    String WorkTel;

    String HomeTel;
    /***********************传真********************************/
    String Fax;
	String Email;
	/*******************位置************************************/
	int LocUri;
}
