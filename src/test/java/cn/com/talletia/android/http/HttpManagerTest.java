/*
 * Checks how HttpManager posts a request object, turns the answer into a response object and
 * reports it to the handler, and how it downloads a file. A request subclass supplies the body
 * fields and the service path, and a response subclass maps RC and RM to the result code and
 * description. A recorder handler logs each callback it receives. Each test sets what the local
 * server answers, sends the request and runs the main looper until the handler's last callback. It
 * then compares the callback order and what the server saw of the request.
 */
package cn.com.talletia.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.handler.BaseFileHttpResponseHandler;
import cn.com.talletia.android.http.model.BaseHttpRequest;
import cn.com.talletia.android.http.model.BaseHttpResponse;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpManagerTest {

    static class VersionRequest extends BaseHttpRequest {
        /**
         * The test expects these fields as JSON keys in the request body, named exactly as
         * declared.
         */
        String CommandName = "GetAppVersion";
        String AppId = "A001";

        VersionRequest(String port) {
            // The host and port are used only for the connection; the first test asserts that they
            // do not appear in the body.
            super(false, "127.0.0.1", port);
            webServicePath = "emm/appExchange";
            // Path and method are joined into the request path /emm/appExchange/service.jssm.
            webServiceMethod = "service.jssm";
        }
    }

    static class VersionResponse extends BaseHttpResponse {
        String RC;
        String RM;
        String LateVer;

        /**
         * RC is what decides success or failure: 0000 reaches onSuccessTrans and other codes reach
         * onFailureTrans.
         */
        @Override
        public String getResultCode() {
            return RC;
        }

        @Override
        public String getResultDesc() {
            return RM;
        }
    }

    /** Records what reaches the handler. */
    static class Recorder extends BaseAsyncHttpResponseHandler<VersionResponse> {
        final List<String> calls = new ArrayList<>();
        VersionResponse response;

        Recorder() {
            super(false);
        }

        @Override
        public void onSuccessTrans(VersionResponse r) {
            calls.add("success");
            response = r;
        }

        @Override
        public void onFailureTrans(VersionResponse r) {
            calls.add("failure");
            response = r;
        }

        @Override
        public void onPopUpHttpErrorDialogPre(String statusCode, String errorMessage, String dialogTitle) {
            // Records only the status code, the one argument the tests compare.
            calls.add("http " + statusCode);
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }
    }

    private Application app;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private Recorder post(String port) throws InterruptedException {
        Recorder handler = new Recorder();
        HttpManager.post(app, new VersionRequest(port), handler);
        // Every outcome here ends in onFinish, so waiting for finish covers success, failure and
        // HTTP errors alike.
        MainLooper.runUntil(() -> handler.calls.contains("finish"));
        return handler;
    }

    @Test
    public void postSendsTheRequestFieldsAndHandsOverASuccessfulAnswer() throws Exception {
        server.answer(200, "{\"RC\":\"0000\",\"RM\":\"ok\",\"LateVer\":\"2.1.0\"}");

        Recorder handler = post(server.port());

        assertEquals("/emm/appExchange/service.jssm", server.lastPath);
        assertTrue(server.lastBody.contains("\"CommandName\":\"GetAppVersion\""));
        assertFalse("the address is no part of the body", server.lastBody.contains("127.0.0.1"));
        assertEquals("[success, finish]", handler.calls.toString());
        assertEquals("2.1.0", handler.response.LateVer);
    }

    @Test
    public void anotherResultCodeOrAnUnreadableAnswerIsAFailure() throws Exception {
        server.answer(200, "{\"RC\":\"2\",\"RM\":\"must update\",\"LateVer\":\"3.0.0\"}");
        Recorder coded = post(server.port());
        assertEquals("[failure, finish]", coded.calls.toString());
        // A non-success code still parses the whole answer, so the failure handler sees LateVer.
        assertEquals("3.0.0", coded.response.LateVer);

        server.answer(200, "<html>gateway</html>");
        Recorder unreadable = post(server.port());
        assertEquals("[failure, finish]", unreadable.calls.toString());
        // An answer that is not JSON gives a failure with a null response.
        assertNull(unreadable.response);
    }

    @Test
    public void anHttpErrorOrNoServerReportsTheStatus() throws Exception {
        server.answer(500, "");
        assertEquals("[http 500, finish]", post(server.port()).calls.toString());

        String closedPort = server.port();
        server.close();
        // With no server listening, the status reported is -1 instead of an HTTP code.
        assertEquals("[http -1, finish]", post(closedPort).calls.toString());
    }

    @Test
    public void getFileSavesTheBodyWithProgressOrReportsTheError() throws Exception {
        byte[] body = new byte[50000];
        for (int i = 0; i < body.length; i++) {
            // The bytes cycle through every value, so a shifted or dropped block shows up in the
            // comparison.
            body[i] = (byte) i;
        }
        server.status = 200;
        server.answer = body;
        File target = new File(app.getCacheDir(), "update_apps/app.apk");
        List<Object> seen = new ArrayList<>();
        BaseFileHttpResponseHandler handler = new BaseFileHttpResponseHandler(target.getAbsolutePath()) {
            @Override
            protected void onSuccessProgress(int progress) {
                seen.add(progress);
            }

            @Override
            public void onSuccess(File file) {
                seen.add(file);
            }

            @Override
            public void onPopUpErrorDialog(String tag, String code, String msg) {
                seen.add("error");
            }
        };
        HttpManager.getFile(app, "http://127.0.0.1:" + server.port() + "/pkg/app.apk", null, handler);
        MainLooper.runUntil(() -> seen.contains(target) || seen.contains("error"));
        // The last two callbacks must be progress 100 followed by the saved file.
        assertEquals(target, seen.get(seen.size() - 1));
        assertEquals(100, seen.get(seen.size() - 2));
        assertTrue(java.util.Arrays.equals(body, Files.readAllBytes(target.toPath())));

        seen.clear();
        // The handler is reused, so seen is cleared first to keep an earlier entry from satisfying
        // the wait.
        server.answer(404, "");
        HttpManager.getFile(app, "http://127.0.0.1:" + server.port() + "/pkg/none.apk", null, handler);
        MainLooper.runUntil(() -> seen.contains("error"));
        // A failed download must leave no file at the target, not even the one saved by the
        // previous request.
        assertFalse(target.exists());
    }
}
