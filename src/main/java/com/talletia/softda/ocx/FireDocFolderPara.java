package com.talletia.softda.ocx;

/**
 * Package-private folder entry; every field starts null.
 */
public class FireDocFolderPara
{
	/*Folder Name*/
	String cAuid;
	/*Folder ETag*/
	String cEntryEtag;
	/*Return URI*/
	String cEntryURI;
}
