/*
 * Base handler for AppHttpResponse subtypes that keeps a BaseMockApplication so server error
 * dialogs can appear over its current plugin activity. The success and failure callbacks only
 * delegate to the base class, which leaves per-request handling to subclasses that override them.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.common.http;

import android.app.Activity;

import cn.com.talletia.android.app.common.http.AppHttpResponse;
import cn.com.talletia.android.appplugin.application.BaseMockApplication;
import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.widget.dialog.DialogManager;

/**
 * 封装http相应后的通用处理逻辑
 */

public class ApiHttpResponseHandler<T extends AppHttpResponse> extends BaseAsyncHttpResponseHandler<T> {

    protected BaseMockApplication baseMockApplication;

    public ApiHttpResponseHandler(BaseMockApplication baseMockApplication) {
        super();
        this.baseMockApplication = baseMockApplication;
    }

    public ApiHttpResponseHandler(BaseMockApplication baseMockApplication, boolean isSyncPost) {
        // isSyncPost is passed to the base handler; the one-argument constructor leaves the base
        // default in place.
        super(isSyncPost);
        this.baseMockApplication = baseMockApplication;
    }

    @Override
    public void onPopUpErrorDialog(String errorCode, String title, String errorMsg) {
        super.onPopUpErrorDialog(errorCode, title, errorMsg);
        // If there is no plugin activity, no dialog is shown, so the error is then handled only by
        // the base class call above.
        Activity activity = baseMockApplication.getPluginActivity();
        if (activity != null) {
            DialogManager.showInfoDialog(activity, errorCode, title, errorMsg);
        }
    }

    @Override
    public void onSuccessTrans(T response) {
        super.onSuccessTrans(response);
        // 服务端响应成功，本地处理完毕

    }

    @Override
    public void onFailureTrans(T response) {
        super.onFailureTrans(response);
        // 服务端响应失败，本地处理完毕

    }

}
