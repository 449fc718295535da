package cn.com.talletia.android.emm.config.http;

import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;

public class EMMConfigHttpResponseHandler<T extends EMMConfigHttpResponse> extends BaseAsyncHttpResponseHandler<T> {

    public EMMConfigHttpResponseHandler() {
    }

    public EMMConfigHttpResponseHandler(boolean isPopUpErrorDialog) {
        super(isPopUpErrorDialog);
    }
}
