/*
 * Response for the address-book keyword search, holding the matched contacts in bo; setBo returns
 * this so calls can be chained.
 */
package cn.com.talletia.ztetask.proxy;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.ztetask.presenter.AppReturnData;

import java.util.List;

public class QueryAddressBookByKeywordResponse extends AppReturnData {
    private List<ContactInfo> bo;

    public List<ContactInfo> getBo() {
        return bo;
    }

    public QueryAddressBookByKeywordResponse setBo(List<ContactInfo> bo) {
        this.bo = bo;
        return this;
    }
}
