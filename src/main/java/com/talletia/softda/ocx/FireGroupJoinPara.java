/*
 * Holds the group and applicant details of one request to join a group, as public serializable
 * strings.
 */
package com.talletia.softda.ocx;

import java.io.Serializable;

public class FireGroupJoinPara implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 群组名称
	 */
	public String cGName;
	/**
	 * 申请者URI
	 */
	public String cGProposerURI;
	/**
	 * 申请者名称
	 */
	public String cGProposerName;
	/**
	 * 群组URI
	 */
	public String cGURI;
	/**
	 * Undocumented, public, and null unless assigned.
	 */
	public String cGIdentifier;
}
