/*
 * Parameters for a group-info request, made of a group URI and an operation type. equals and
 * hashCode use both fields. Two requests with the same URI and operation therefore compare equal
 * and hash alike, which keeps them consistent as map keys or set members.
 */
package com.talletia.softda.moa.bean;

/**
 * @Description: 请求群组信息的参数
 */
public class RequestGroupInfoParamsBean {
	/** 群组uri **/
	private String groupUri;
	/** 操作类型 **/
	private int operType;

	public String getGroupUri() {
		return groupUri;
	}

	public void setOperType(int operType) {
		this.operType = operType;
	}

	public void setGroupUri(String groupUri) {
		this.groupUri = groupUri;
	}

	public int getOperType() {
		return operType;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RequestGroupInfoParamsBean other = (RequestGroupInfoParamsBean) obj;
		// A null URI equals only another null URI. Otherwise the URIs are compared by
		// String.equals.
		if (groupUri == null) {
			if (other.groupUri != null) {
				return false;
			}
		} else if (!groupUri.equals(other.groupUri)) {
			return false;
		}
		if (operType != other.operType) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash with multiplier 31. For example, a null URI with operType 2 gives 31*(31*1+0)+2 =
		// 963.
		result = prime * result + ((groupUri == null) ? 0 : groupUri.hashCode());
		result = prime * result + operType;
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The two parts have no separator between them. For example: groupUri[x]iOperType[2].
		sb.append("groupUri[").append(groupUri).append("]");
		sb.append("iOperType[").append(operType).append("]");
		return sb.toString();
	}

}
