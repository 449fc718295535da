/*
 * Holds the sender, file path, size, session and file identifiers of one file-transfer request,
 * set through the constructor and changeable through plain getters and setters.
 */
package com.talletia.softda.ocx;

public class FireFileTransRequestPara {
	String pSenderURI;
	String pFilePathName;
	/**
	 * Stored as an int, so a size above 2147483647 bytes cannot be held here.
	 */
	int iFileSize;
	String pSessionID;
	String pFileID;

	/**
	 * Stores each argument as given, with no null or range checks.
	 */
	public FireFileTransRequestPara(String pSenderURI, String pFilePathName,
			int iFileSize, String pSessionID, String pFileID) {
		super();
		this.pSenderURI = pSenderURI;
		this.pFilePathName = pFilePathName;
		this.iFileSize = iFileSize;
		this.pSessionID = pSessionID;
		this.pFileID = pFileID;
	}

	/**
	 * Despite the Db in its name, returns the int iFileSize as it is.
	 */
	public int getDbFileSize() {
		return iFileSize;
	}

	public String getpFileID() {
		return pFileID;
	}

	public String getpFilePathName() {
		return pFilePathName;
	}

	public String getpSenderURI() {
		return pSenderURI;
	}

	public String getpSessionID() {
		return pSessionID;
	}

	public void setDbFileSize(int dbFileSize) {
		this.iFileSize = dbFileSize;
	}

	public void setpFileID(String pFileID) {
		this.pFileID = pFileID;
	}

	public void setpFilePathName(String pFilePathName) {
		this.pFilePathName = pFilePathName;
	}

	public void setpSenderURI(String pSenderURI) {
		this.pSenderURI = pSenderURI;
	}

	public void setpSessionID(String pSessionID) {
		this.pSessionID = pSessionID;
	}

	/**
	 * Labels the size as dbFileSize in the output, matching the getter name rather than the field
	 * name.
	 */
	@Override
	public String toString() {
		return "FireFileTransRequestPara [dbFileSize=" + iFileSize + ", pFileID="
				+ pFileID + ", pFilePathName=" + pFilePathName + ", pSenderURI="
				+ pSenderURI + ", pSessionID=" + pSessionID + "]";
	}

}
