/*
 * Holds the group and inviter details of one group invitation as public serializable string
 * fields.
 */
package com.talletia.softda.ocx;

import java.io.Serializable;

public class FireGroupInvitePara implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Has no descriptive comment of its own, unlike the other fields, and is null until assigned.
	 */
	public String cGIdentifier;
	/**
	 * 群组URI
	 */
	public String cGURI;
	/**
	 * 群组名称
	 */
	public String cGName;
	/**
	 * 邀请者名称
	 */
	public String cGOwnerName;
	/**
	 * 邀请者URI
	 */
	public String cGOwnerURI;
	/**
	 * 入群描述
	 */
	public String cDesc;

}
