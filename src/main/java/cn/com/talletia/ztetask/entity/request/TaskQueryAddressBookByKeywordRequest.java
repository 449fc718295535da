/*
 * Request body for an address-book keyword search that is stamped with the current user's number
 * when it is created.
 */
package cn.com.talletia.ztetask.entity.request;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.ztetask.entity.TaskHttpBaseRequest;

public class TaskQueryAddressBookByKeywordRequest extends TaskHttpBaseRequest {

    private String keyword;

    /**
     * The field has no initializer, so it is still null here and the check always passes. Every
     * new instance takes the current user number from AccountApiUtils, and a later
     * setCreaterShortId can replace it.
     */
    public TaskQueryAddressBookByKeywordRequest() {
        if (null == createrShortId) {
            createrShortId = AccountApiUtils.getCurrUserNo(false);
        }
    }

    private String createrShortId;

    public String getCreaterShortId() {
        return createrShortId;
    }

    public void setCreaterShortId(String createrShortId) {
        this.createrShortId = createrShortId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
