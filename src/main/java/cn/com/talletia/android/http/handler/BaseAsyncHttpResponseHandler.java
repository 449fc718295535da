package cn.com.talletia.android.http.handler;

import android.app.Activity;
import android.content.Context;

import cn.com.talletia.android.R;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.http.model.BaseHttpResponse;
import cn.com.talletia.android.widget.dialog.DialogManager;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Takes a server's answer on the main thread: a successful one goes to onSuccessTrans, any other
 * to onFailureTrans (null when the text does not parse); a failed transfer to onFailure and
 * onPopUpHttpErrorDialogPre. onFinish comes last. With the error-dialog flag set (the default) and a
 * screen as context, errors show in a dialog.
 */
public class BaseAsyncHttpResponseHandler<T extends BaseHttpResponse> {

    private static final String TAG = BaseAsyncHttpResponseHandler.class.getSimpleName();

    protected boolean isPopUpErrorDialog = true;

    protected Context context;

    private int lastStatusCode = -1;

    public BaseAsyncHttpResponseHandler() {
    }

    public BaseAsyncHttpResponseHandler(boolean isPopUpErrorDialog) {
        this.isPopUpErrorDialog = isPopUpErrorDialog;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onSuccessTrans(T response) {
    }

    public void onFailureTrans(T response) {
    }

    public void onPopUpErrorDialog(String getDataTag, String strCode, String strMsg) {
        Log.w(TAG, "error " + strCode + ": " + strMsg);
        if (isPopUpErrorDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
            DialogManager.showInfoDialog((Activity) context, strMsg);
        }
    }

    public void onPopUpHttpErrorDialogPre(String statusCode, String errorMessage, String dialogTitle) {
        onPopUpErrorDialog(dialogTitle, statusCode, errorMessage);
    }

    /** The transfer worked: the body is the server's JSON answer. */
    public void sendResponse(String body) {
        try {
            onSuccess(body);
        } finally {
            onFinish();
        }
    }

    /**
     * Reads the answer: one with the success code goes to onSuccessTrans; one with another code to
     * onFailureTrans and the error dialog with its code and text; one that does not parse to
     * onFailureTrans(null) and the error dialog.
     */
    public void onSuccess(String responseBody) {
        T response = parseResponse(responseBody);
        if (response != null && response.getSuccessful()) {
            onSuccessTrans(response);
        } else if (response != null) {
            onFailureTrans(response);
            onPopUpErrorDialog(null, response.getResultCode(), response.getResultDesc());
        } else {
            onFailureTrans(null);
            onPopUpErrorDialog(null, null, text(R.string.http_error_bad_answer, "The server's answer could not be read"));
        }
    }

    /**
     * The transfer failed: no answer (status -1), or an HTTP status other than 200.
     */
    public void sendHttpError(int statusCode, String errorMessage) {
        lastStatusCode = statusCode;
        try {
            onFailure(new IOException(statusCode < 0 ? errorMessage : "HTTP " + statusCode + " " + errorMessage));
        } finally {
            onFinish();
        }
    }

    /** The transfer failed; the error dialog tells the status and why. */
    public void onFailure(Throwable error) {
        String message = lastStatusCode < 0
                ? text(R.string.http_error_unreachable, "The server cannot be reached")
                : text(R.string.http_error_status, "The server answered with an error");
        onPopUpHttpErrorDialogPre(String.valueOf(lastStatusCode), message,
                text(R.string.http_error_title, "Network error"));
    }

    private String text(int resId, String fallback) {
        return context == null ? fallback : context.getString(resId);
    }

    @SuppressWarnings("unchecked")
    protected T parseResponse(String body) {
        Class<?> type = responseType();
        if (type == null || body == null) {
            return null;
        }
        return (T) JsonUtil.fromJson(body, type);
    }

    /** The class the subclass binds T to (a type variable gives its bound). */
    private Class<?> responseType() {
        Class<?> cls = getClass();
        Type found = null;
        while (cls != null && cls != BaseAsyncHttpResponseHandler.class) {
            Type sup = cls.getGenericSuperclass();
            if (sup instanceof ParameterizedType
                    && ((ParameterizedType) sup).getRawType() instanceof Class
                    && BaseAsyncHttpResponseHandler.class.isAssignableFrom((Class<?>) ((ParameterizedType) sup).getRawType())) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
                if (found == null && arg instanceof TypeVariable) {
                    found = ((TypeVariable<?>) arg).getBounds()[0];
                }
            }
            cls = cls.getSuperclass();
        }
        if (found instanceof Class && found != BaseHttpResponse.class) {
            return (Class<?>) found;
        }
        for (TypeVariable<?> v : getClass().getTypeParameters()) {
            Type bound = v.getBounds()[0];
            if (bound instanceof Class && bound != BaseHttpResponse.class) {
                return (Class<?>) bound;
            }
        }
        return null;
    }
}
