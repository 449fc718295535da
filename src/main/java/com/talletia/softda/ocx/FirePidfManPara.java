/*
 * Holds a set of string fields, each null until assigned.
 */
package com.talletia.softda.ocx;

public class FirePidfManPara {

	String cEntity;
	String cPdmPersonID;
	String cPdmHomePage;
	String cIconURI;
	String cIconEtag;
	String cPdmNote;
}
