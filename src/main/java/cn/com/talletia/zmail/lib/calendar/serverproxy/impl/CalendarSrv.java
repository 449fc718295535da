/*
 * Talks to the calendar server over HTTP for one account. Each call runs on the caller's thread.
 * request sends it with the sign-in token and turns the body into a JSON object; answer maps its
 * code and msg into a ResponseInfo carrying the parsed data; the public call hands that to its
 * callback before returning. I/O failures, and bodies that are empty or not a JSON object, become
 * unsuccessful NetError answers. queryTodayEvents makes no request and reads the month cache.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.impl;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthCache;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ICalendarSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

/**
 * The calendar server of one account over HTTP (ZMAppConfigUtil.serverUrl + "calendar/..."), with
 * the user's sign-in token in X-Auth-Value. Answers are {"code": "0" on success, "msg", "data"}.
 */
public class CalendarSrv implements ICalendarSrv {

    static final String TAG = "CalendarSrv";
    /**
     * Gson instances are thread-safe, so all calls share this one.
     */
    static final Gson GSON = new Gson();
    /**
     * Carries the generic list type that Gson needs to build SimpleEventInfo elements.
     */
    static final TypeToken<List<SimpleEventInfo>> EVENT_LIST = new TypeToken<List<SimpleEventInfo>>() {};

    private final EMailAccountInfo account;

    public CalendarSrv(EMailAccountInfo account) {
        this.account = account;
    }

    @Override
    public List<SimpleEventInfo> queryTodayEvents() {
        Calendar day = Calendar.getInstance();
        String today = DateFormatUtil.getDate(day);
        // Today's bounds are inclusive, so an event ending exactly at 00:00:00 today, or starting
        // at 23:59:59, is listed.
        long start = DateFormatUtil.getLongTime(today + " 00:00:00");
        long end = DateFormatUtil.getLongTime(today + " 23:59:59");
        List<SimpleEventInfo> result = new ArrayList<>();
        // Reads only what the month cache holds for this account and skips other IEvent kinds.
        for (IEvent event : CalEventMonthCache.getReadOnlyCache(CalUtils.getRoleAccountNo(account))) {
            if (!(event instanceof SimpleEventInfo)) {
                continue;
            }
            SimpleEventInfo info = (SimpleEventInfo) event;
            // Events are kept in server time; today is the app's.
            long s = DateFormatUtil.getLongTime(TimeZoneUtil.getServer2AppTime(info.getSD()));
            // An event with no end counts as lasting no time at its start.
            long e = info.getED() == null ? s : DateFormatUtil.getLongTime(TimeZoneUtil.getServer2AppTime(info.getED()));
            if (s <= end && e >= start) {
                result.add(info);
            }
        }
        return result;
    }

    @Override
    public void getSimpleEventList(PageInput pageInput, ICommonCallBack callBack) {
        // The request runs on the caller's thread, and the callback is called on that thread
        // before this method returns.
        callBack.callback(getList("calendar/events", pageInput));
    }

    @Override
    public void getTakeupList(PageInput pageInput, ICommonCallBack callBack) {
        callBack.callback(getList("calendar/takeups", pageInput));
    }

    @Override
    public void addEvent(SimpleEventInfo event, ICommonCallBack callBack) {
        ResponseInfo response;
        try {
            JsonObject answer = request("POST", url("calendar/events").build().toString(), GSON.toJson(event));
            // Success comes only from the answer's code, so a successful answer without data still
            // reaches the callback as success with a null object.
            response = answer(answer, answer.has("data") ? GSON.fromJson(answer.get("data"), SimpleEventInfo.class) : null);
        } catch (IOException e) {
            LogTools.w(TAG, "addEvent: %s", e);
            // String.valueOf turns a missing exception message into the text "null" rather than a
            // null msg.
            response = new ResponseInfo(false, "NetError", String.valueOf(e.getMessage()), null);
        }
        callBack.callback(response);
    }

    private ResponseInfo getList(String path, PageInput page) {
        Uri.Builder url = url(path)
                .appendQueryParameter("S", page.getS())
                .appendQueryParameter("E", page.getE())
                .appendQueryParameter("PNO", page.getPNO())
                .appendQueryParameter("PSIZE", page.getPSIZE());
        try {
            JsonObject answer = request("GET", url.build().toString(), null);
            JsonElement data = answer.get("data");
            // A missing or JSON-null data field gives a null list, which the takeup loader treats
            // as a short last page before ending with success.
            List<SimpleEventInfo> list = data == null || data.isJsonNull() ? null : GSON.<List<SimpleEventInfo>>fromJson(data, EVENT_LIST.getType());
            return answer(answer, list);
        } catch (IOException e) {
            LogTools.w(TAG, "%s: %s", path, e);
            return new ResponseInfo(false, "NetError", String.valueOf(e.getMessage()), null);
        }
    }

    /** The account's calendar at [path]: the calendar shown is the account's own. */
    private Uri.Builder url(String path) {
        // The path is appended with no separator, so serverUrl must end with a slash.
        return Uri.parse(ZMAppConfigUtil.serverUrl + path).buildUpon()
                .appendQueryParameter("userNo", CalUtils.getRoleAccountNo(account))
                .appendQueryParameter("language", ZMAppConfigUtil.getLanguageCode());
    }

    private static ResponseInfo answer(JsonObject answer, Object data) {
        // A missing code gives "", so the answer counts as failed; only the exact string "0"
        // counts as success.
        String code = answer.has("code") ? answer.get("code").getAsString() : "";
        String msg = answer.has("msg") ? answer.get("msg").getAsString() : "";
        return new ResponseInfo("0".equals(code), code, msg, data);
    }

    static JsonObject request(String method, String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            // Connect and read each time out after 10 s; a timeout is an IOException, so the
            // public calls report it as NetError.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            String token = AccountApiUtils.INSTANCE.getSSOToken(ContextProviderKt.context());
            // Without a token, the request is sent with no auth header instead of failing here.
            if (token != null) {
                conn.setRequestProperty("X-Auth-Value", token);
            }
            if (body != null) {
                // setDoOutput must come before getOutputStream; the body is written as UTF-8 JSON.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = conn.getResponseCode();
            // From status 400 up, the body comes from the error stream, so a JSON error body's
            // code and msg still reach the caller.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = in == null ? "" : read(in);
            // An empty or absent body fails with the status alone, for example "HTTP 500".
            if (text.isEmpty()) {
                throw new IOException("HTTP " + status);
            }
            try {
                // Valid JSON that is not an object, such as an array, throws IllegalStateException
                // and is wrapped the same way as malformed text.
                return JsonParser.parseString(text).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                throw new IOException("HTTP " + status + ": unreadable answer", e);
            }
        } finally {
            // Runs on every path, including thrown exceptions.
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
