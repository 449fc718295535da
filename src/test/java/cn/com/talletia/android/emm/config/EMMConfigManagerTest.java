/*
 * Checks that the config manager downloads a config from a server and stores it, keyed by host and
 * port, only when the server accepts the request. The download helper goes through the manager to
 * a local server and records the handler's callbacks in order. It runs the main looper until
 * finish arrives. The test then reads the stored config back for the same host and port.
 */
package cn.com.talletia.android.emm.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cn.com.talletia.android.emm.config.http.EMMConfigHttpResponse;
import cn.com.talletia.android.emm.config.http.EMMConfigHttpResponseHandler;
import cn.com.talletia.android.emm.config.vo.EMMConfigData;
import cn.com.talletia.android.http.LocalServer;
import cn.com.talletia.android.http.MainLooper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EMMConfigManagerTest {

    /**
     * The callbacks arrive through the main looper, so the calls list is only complete after
     * runUntil sees finish.
     */
    private List<String> download(EMMConfigManager manager, String port) throws InterruptedException {
        List<String> calls = new ArrayList<>();
        manager.downloadConfig("token-1", false, "127.0.0.1", port,
                new EMMConfigHttpResponseHandler<EMMConfigHttpResponse>(false) {
                    @Override
                    public void onSuccessTrans(EMMConfigHttpResponse response) {
                        calls.add("success");
                    }

                    @Override
                    public void onFailureTrans(EMMConfigHttpResponse response) {
                        calls.add("failure");
                    }

                    @Override
                    public void onFinish() {
                        calls.add("finish");
                    }
                });
        MainLooper.runUntil(() -> calls.contains("finish"));
        return calls;
    }

    @Test
    public void aDownloadedConfigIsKeptPerServerAndARefusedOneIsNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EMMConfigManager manager = new EMMConfigManager(app);
        // Two servers on different ports of the same host show that an answer from one port is
        // stored under that port only.
        try (LocalServer server = new LocalServer(); LocalServer other = new LocalServer()) {
            server.answer(200, "{\"RC\":\"0000\",\"Config\":{\"PackagePathOuter\":\"https://files.example/pkg\","
                    + "\"PackagePathInner\":\"http://10.0.0.9/pkg\",\"IconPathOuter\":\"https://files.example/icon\"}}");
            assertEquals("[success, finish]", download(manager, server.port()).toString());
            EMMConfigData data = manager.readEMMConfigDataFromFile("127.0.0.1", server.port());
            assertEquals("https://files.example/pkg", data.getPackagePath(false));
            // getPackagePath(true) gives the Inner path and false gives the Outer one.
            assertEquals("http://10.0.0.9/pkg", data.getPackagePath(true));
            assertEquals("https://files.example/icon", data.getIconPath(false));

            other.answer(200, "{\"RC\":\"1001\",\"RM\":\"token expired\"}");
            // A result code other than 0000 reaches onFailureTrans even with HTTP status 200, and
            // nothing is stored for that port.
            assertEquals("[failure, finish]", download(manager, other.port()).toString());
            assertNull(manager.readEMMConfigDataFromFile("127.0.0.1", other.port()));
        }
    }
}
