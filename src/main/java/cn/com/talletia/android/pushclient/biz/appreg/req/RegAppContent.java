/*
 * Builds the content of an app registration request: a list of items, each pairing a user id with
 * an app id. setRegAPPList turns PushAppReg entries into these items.
 */
package cn.com.talletia.android.pushclient.biz.appreg.req;

import cn.com.talletia.android.pushclient.model.PushAppReg;

import java.util.ArrayList;
import java.util.List;

public class RegAppContent {
	private List<RegAppItem>CLIST;

	public List<RegAppItem> getCLIST() {
		return CLIST;
	}

	public void setCLIST(List<RegAppItem> cLIST) {
		CLIST = cLIST;
	}
	
	/**
	 * A null list leaves CLIST as it was. Otherwise CLIST is replaced by a new list with one item
	 * per entry in the same order, so an empty input gives an empty list.
	 */
	public void setRegAPPList(List<PushAppReg> regAPPList) {
		if (null != regAPPList) {
			this.CLIST = new ArrayList<RegAppContent.RegAppItem>();
			for (PushAppReg appReg : regAPPList) {
				RegAppItem item = new RegAppItem();
				item.setUID(appReg.getUserId());
				item.setAPPID(appReg.getAppId());
				this.CLIST.add(item);
			}
		}
	}

	/**
	 * Inner and non-static, so each item holds a reference to its RegAppContent and is created
	 * here through that instance.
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
