/*
 * AppHttpRequest subclass whose constructor only calls super, so the observable must come from
 * setObservable.
 */
package cn.com.talletia.ztetask.proxy;

import cn.com.talletia.ztetask.entity.UserTaskListReqParam;

public class GetTaskUserPrincipalListRequest extends AppHttpRequest {
    public GetTaskUserPrincipalListRequest(UserTaskListReqParam param, int page, int limit) {
        super();
    }

}
