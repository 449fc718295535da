package com.talletia.softda.ocx;

/**
 * iResult is the check error code; DocFolderArray starts null.
 */
public class FireDocCheckResultPara
{
	/*Check Error code*/
	int iResult;
	/*Folder Array*/
	FireDocFolderPara[] DocFolderArray;
}
