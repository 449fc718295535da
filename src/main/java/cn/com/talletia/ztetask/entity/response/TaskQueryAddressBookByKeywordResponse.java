/*
 * Response to an address book keyword search that exposes the matching contacts as a list cast
 * from getBo.
 */
package cn.com.talletia.ztetask.entity.response;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;

import java.util.List;

public class TaskQueryAddressBookByKeywordResponse<T extends List<ContactInfo>> extends TaskHttpBaseResponse<T> {

	public List<ContactInfo> getContactInfos() {
		return (List<ContactInfo>) getBo();
	}

}
