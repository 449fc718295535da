/*
 * Mirrors the registration request content on the response side: the same list of user id and app
 * id items, plus DID and DT fields. setRegAPPList fills the list from PushAppReg entries in the
 * same way RegAppContent does.
 */
package cn.com.talletia.android.pushclient.biz.appreg.resp;

import cn.com.talletia.android.pushclient.model.PushAppReg;

import java.util.ArrayList;
import java.util.List;

public class RegAppFeedbackContent {
	private List<RegAppItem>CLIST;
	private String DID;
	/**
	 * Starts as "2" unless setDT replaces it, so a freshly built object already carries a value
	 * here.
	 */
	private String DT = "2";

	public List<RegAppItem> getCLIST() {
		return CLIST;
	}

	public String getDID() {
		return DID;
	}

	public String getDT() {
		return DT;
	}

	public void setCLIST(List<RegAppItem> cLIST) {
		CLIST = cLIST;
	}

	public void setDID(String dID) {
		DID = dID;
	}

	public void setDT(String dT) {
		DT = dT;
	}

	/**
	 * A null list keeps the current CLIST. A non-null one, even an empty one, replaces it with a
	 * fresh list; for example, two PushAppReg entries give two items in the same order.
	 */
	public void setRegAPPList(List<PushAppReg> regAPPList) {
		if (null != regAPPList) {
			this.CLIST = new ArrayList<RegAppItem>();
			for (PushAppReg appReg : regAPPList) {
				RegAppItem item = new RegAppItem();
				item.setUID(appReg.getUserId());
				item.setAPPID(appReg.getAppId());
				this.CLIST.add(item);
			}
		}
	}

	/**
	 * A non-static inner class distinct from RegAppContent.RegAppItem, even though the fields
	 * match, so items of one type cannot go into the other's list.
	 */
	public class RegAppItem {
		private String UID;
		private String APPID;
		
		public String getAPPID() {
			return APPID;
		}

		public String getUID() {
			return UID;
		}

		public void setAPPID(String aPPID) {
			APPID = aPPID;
		}

		public void setUID(String uID) {
			UID = uID;
		}

	}
}
