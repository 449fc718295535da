/*
 * Checks that WXEntryActivity hands a WeChat SendAuth response to the callback held by
 * WeiXinService and then finishes. The callback is a Kotlin function, so the Java lambda returns
 * Unit.INSTANCE. The response goes straight to onResp rather than through the WeChat SDK.
 */
package com.talletia.softda.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.talletia.wxapi.WeiXinService;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screen WeChat opens with its answer: it hands the answer to the waiting caller and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatsAnswerGoesToTheCallerAsJson() {
        final List<String> answers = new ArrayList<>();
        // The callback is set before the activity is built, so it is already in place when onResp
        // runs.
        WeiXinService.INSTANCE.setMCallBack(json -> {
            answers.add(json);
            return Unit.INSTANCE;
        });
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();

        SendAuth.Resp resp = new SendAuth.Resp();
        // A success code with an auth code set; the test checks only that the auth code appears in
        // the JSON.
        resp.errCode = 0;
        resp.code = "auth-code-1";
        activity.onResp(resp);

        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).contains("auth-code-1"));
        assertTrue(activity.isFinishing());
    }
}
