package com.talletia.softda.schedule.bean;

public class ScheduleUser {
	
	private String acount = "";
	
	private String alias = "";

	/**
	 * @return the acount
	 */
	public String getAcount() {
		return acount;
	}

	/**
	 * @param acount the acount to set
	 */
	public void setAcount(String acount) {
		this.acount = acount;
	}

	/**
	 * @return the alias
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * @param alias the alias to set
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

}
