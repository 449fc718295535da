/*
 * Sends the current user's employee number and the query to ITaskApi on TASK_SERVER, then stores
 * the resulting observable with setObservable.
 */
package cn.com.talletia.ztetask.proxy;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.ztetask.proxy.api.ITaskApi;

public class QueryAddressBookByKeywordRequest extends AppHttpRequest {

    public QueryAddressBookByKeywordRequest(String q) {

        String empNo = AccountApiUtils.getCurrUserNo(false);
        setObservable(HttpManager.getIns().getTaskRetrofitClass(ITaskApi.class, HttpConstant.TASK_SERVER)
                .queryAddressBookByKeyword(empNo,q));
    }


}
