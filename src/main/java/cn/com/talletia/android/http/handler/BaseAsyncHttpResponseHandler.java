package cn.com.talletia.android.http.handler;

import android.app.Activity;
import android.content.Context;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.http.model.BaseHttpResponse;
import cn.com.talletia.android.widget.dialog.DialogManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Takes a server's answer on the main thread: a successful one goes to onSuccessTrans, any other
 * to onFailureTrans (null when the text does not parse); a failed transfer to
 * onPopUpHttpErrorDialogPre. onFinish comes last.
 */
public class BaseAsyncHttpResponseHandler<T extends BaseHttpResponse> {

    private static final String TAG = BaseAsyncHttpResponseHandler.class.getSimpleName();

    protected boolean isPopUpErrorDialog = true;

    protected Context context;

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
            T response = parseResponse(body);
            if (response != null && response.getSuccessful()) {
                onSuccessTrans(response);
            } else {
                onFailureTrans(response);
            }
        } finally {
            onFinish();
        }
    }

    /** The transfer failed: no answer, or an HTTP status other than 200. */
    public void sendHttpError(int statusCode, String errorMessage) {
        try {
            onPopUpHttpErrorDialogPre(String.valueOf(statusCode), errorMessage, null);
        } finally {
            onFinish();
        }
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
