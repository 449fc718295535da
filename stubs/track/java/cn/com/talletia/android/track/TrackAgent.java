/*
 * Stand-in for the event-tracking SDK (cn.com.talletia.android.track.TrackAgent), which uploads
 * usage events to a tracking server that does not exist here. This one uploads nothing: it keeps
 * each event (with its duration, when a start came before the end) in a bounded in-memory list and
 * writes it to the log. Only the members the app calls.
 */
package cn.com.talletia.android.track;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

public final class TrackAgent
{
    private static final String TAG = "TrackAgent";

    private static final int MAX_EVENTS = 500;

    private static final LinkedList<JSONObject> EVENTS = new LinkedList<JSONObject>();

    private static final Map<String, Long> STARTS = new HashMap<String, Long>();

    private static String appId;

    private static String userId;

    private TrackAgent()
    {
    }

    /**
     * Only appId and userId are kept in this stub. The context, serverUrl and projectId arguments
     * are ignored, and nothing is ever sent anywhere.
     */
    public static synchronized void init(Context context, String trackAppId, String serverUrl, String userNo,
            String projectId, String appName, String systemName)
    {
        appId = trackAppId;
        userId = userNo;
        Log.i(TAG, "init app " + appName + " (" + systemName + ") user " + userNo);
    }

    private static synchronized void record(String type, String eventId, String... pairs)
    {
        JSONObject event = new JSONObject();
        try
        {
            event.put("type", type);
            event.put("eventId", eventId);
            event.put("appId", appId);
            event.put("userId", userId);
            event.put("time", System.currentTimeMillis());
            for (int i = 0; i + 1 < pairs.length; i += 2)
            {
                event.put(pairs[i], pairs[i + 1]);
            }
            Long start = STARTS.remove(type.replace("End", "") + ":" + eventId);
            if (start != null)
            {
                event.put("duration", SystemClock.elapsedRealtime() - start);
            }
        }
        catch (JSONException e)
        {
            Log.w(TAG, "record error", e);
        }
        // Events stay only in memory in this stub. Once 500 are held, the oldest one is dropped
        // for each new one.
        if (EVENTS.size() >= MAX_EVENTS)
        {
            EVENTS.removeFirst();
        }
        EVENTS.add(event);
        Log.d(TAG, event.toString());
    }

    private static synchronized void start(String kind, String eventId)
    {
        STARTS.put(kind + ":" + eventId, SystemClock.elapsedRealtime());
    }

    public static void onEventStart(Context context, String eventId)
    {
        start("event", eventId);
    }

    public static void onEventStart(Context context, String eventId, String systemCode)
    {
        start("event", eventId);
    }

    public static void onEventEnd(Context context, String eventId, String path, String tag, String action)
    {
        record("eventEnd", eventId, "path", path, "tag", tag, "action", action);
    }

    public static void onEventEnd(Context context, String eventId, String path, String tag, String action,
            String systemCode)
    {
        record("eventEnd", eventId, "path", path, "tag", tag, "action", action, "systemCode", systemCode);
    }

    public static void onEventEndCustom(Context context, String eventId, String path, String tag, String action,
            String customJson)
    {
        record("eventEnd", eventId, "path", path, "tag", tag, "action", action, "custom", customJson);
    }

    public static void onEventEndCustom(Context context, String eventId, String path, String tag, String action,
            String customJson, String systemCode)
    {
        record("eventEnd", eventId, "path", path, "tag", tag, "action", action, "custom", customJson,
                "systemCode", systemCode);
    }

    /**
     * Starts timing an HTTP call and returns the headers to send with it, as JSON text with the
     * call's traceId.
     */
    public static String httpHeaderTrackEventStart(Context context, String eventId)
    {
        return httpHeaderTrackEventStart(context, eventId, "", "", "", "");
    }

    public static String httpHeaderTrackEventStart(Context context, String eventId, String path, String tag,
            String action, String systemCode)
    {
        // The path, tag, action and systemCode arguments are ignored here. The traceId is a fresh
        // random value that this stub does not keep, so httpHeaderTrackEventEnd records whatever
        // traceId it is given.
        start("http", eventId);
        JSONObject header = new JSONObject();
        try
        {
            header.put("traceId", UUID.randomUUID().toString().replace("-", ""));
            header.put("eventId", eventId);
        }
        catch (JSONException e)
        {
            Log.w(TAG, "header error", e);
        }
        return header.toString();
    }

    public static void httpHeaderTrackEventEnd(Context context, String eventId, String traceId, String response)
    {
        record("httpEnd", eventId, "traceId", traceId, "response", response);
    }

    public static void onError(Context context, String errorMsg)
    {
        record("error", "", "message", errorMsg);
    }

    public static void onErrorCustom(Context context, String errorMsg, String customJson)
    {
        record("error", "", "message", errorMsg, "custom", customJson);
    }

    public static void onLogin(Context context, String systemCode)
    {
        record("login", "", "systemCode", systemCode);
    }

    public static void onLoginCustom(Context context, String systemCode, String customJson)
    {
        record("login", "", "systemCode", systemCode, "custom", customJson);
    }

    public static void onResume(Context context, String systemCode)
    {
        start("page", systemCode);
    }

    public static void onPause(Context context, String pagePath, String pageName)
    {
        record("pageEnd", "", "path", pagePath, "name", pageName);
    }

    public static void onPause(Context context, String pagePath, String pageName, String systemCode)
    {
        record("pageEnd", systemCode, "path", pagePath, "name", pageName);
    }

    public static void onPauseCustom(Context context, String pagePath, String pageName, String customJson)
    {
        record("pageEnd", "", "path", pagePath, "name", pageName, "custom", customJson);
    }

    public static void onPauseCustom(Context context, String pagePath, String pageName, String customJson,
            String systemCode)
    {
        record("pageEnd", systemCode, "path", pagePath, "name", pageName, "custom", customJson);
    }
}
