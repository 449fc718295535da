/*
 * The callback contract TaskHttpManager uses to report, per flagged request, success, a server
 * failure, or a network error.
 */
package cn.com.talletia.ztetask.manager;

import cn.com.talletia.ztetask.entity.TaskHttpBaseResponse;
import cn.com.talletia.ztetask.presenter.AppReturnData;

public interface TaskHttpListener<T extends AppReturnData> {

    void httpSuccess(int flag, String flagStr, TaskHttpBaseResponse response);
    void httpFail(int flag, String flagStr, String errorCode, String errorTips);
    void onHttpError();
}
