/*
 * OkHttp interceptor that forwards each request unchanged and inspects the response on the way
 * back. When the response has a body that is not content-encoded, it buffers the whole body and
 * tests whether the start looks like text, logging if it does not. The response itself is returned
 * as received. Helpers for logging service-code errors and for the plaintext and encoding tests
 * sit alongside.
 */
package cn.com.talletia.ztetask.proxy;

import android.text.TextUtils;

import cn.com.talletia.framework.base.response.AppReturnData;
import cn.com.talletia.framework.data.utils.JsonUtil;
import cn.com.talletia.ztetask.utils.TaskLogger;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

public class ErrorCodeHandlerInterceptor implements Interceptor {
    private final String TAG = "ErrorCodeHandlerInterceptor";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        Request request = chain.request();
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            throw e;
        }
        ResponseBody responseBody = response.body();
        responseBody.contentLength();

        // There are three cases: no body; a Content-Encoding other than identity, such as gzip,
        // whose bytes would not read as text; or a plain body, which is inspected.
        if (!HttpHeaders.hasBody(response)) {
            // doesn't have body.
        } else if (bodyEncoded(response.headers())) {
            // encoded doesn't support for now
        } else {

            BufferedSource source = responseBody.source();
            // This loads the whole body into the source's own buffer, which the caller still reads
            // from later, so isPlaintext copies from it instead of consuming it.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            // UTF-8 is kept when the response declares no content type or no charset.
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }

            if (!isPlaintext(buffer)) {
                TaskLogger.INSTANCE.d(TAG, "");
            }
        }

        return response;
    }

    /**
     * Only the trimmed service code 0002 triggers logging; a null or empty code and any other
     * value are ignored.
     */
    private void handleErrorCode(AppReturnData returnData, Request request) {
        String svcCode = returnData.getSvcCode();

        if (!TextUtils.isEmpty(svcCode)) {
            switch (svcCode.trim()) {
                case "0002":
                    printErrorLog(returnData, request);
                    break;

            }
        }
    }

    /**
     * Logs the request URL and its JSON form when a request is given, then the return data as
     * JSON.
     */
    private void printErrorLog(AppReturnData appReturnData, Request request) {
        if (request != null) {
             TaskLogger.INSTANCE.w(TAG,request.url().toString());
            TaskLogger.INSTANCE.w(TAG,JsonUtil.Companion.toJson(request));

        }
        TaskLogger.INSTANCE.w(TAG,JsonUtil.Companion.toJson(appReturnData));
    }

    /**
     * Samples the start of the body: it copies at most 64 bytes and decodes up to 16 UTF-8 code
     * points; a 10-byte body, for example, is copied whole and the loop stops once the copy is
     * exhausted.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // A control character that is not whitespace, such as a NUL byte, marks the body
                // as binary; tab, newline and carriage return pass.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // This can happen when the 64-byte cut splits a multi-byte character.
            return false; // Truncated UTF-8 sequence.
        }
    }

    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // The result is true only when the header is present and is not identity in any letter
        // case: gzip gives true, while a missing header or IDENTITY gives false.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

}
