package cn.com.talletia.lib.zm.module.cache;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A small disk cache: one file per key under a folder, each value stored with the time it expires.
 */
public class ACache {

    static final String TAG = "ACache";
    private static final char SEPARATOR = ' ';

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    /** A cache in [dir] shared by every process of the app. */
    public static ACache getWithOutProcess(File dir) {
        return new ACache(dir);
    }

    /** Keeps [value] under [key] for [saveTime] seconds. */
    public void put(String key, JSONObject value, int saveTime) {
        put(key, value.toString(), saveTime);
    }

    public synchronized void put(String key, String value, int saveTime) {
        long deadline = System.currentTimeMillis() + saveTime * 1000L;
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Files.write(file(key).toPath(), (deadline + "" + SEPARATOR + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "put " + key, e);
        }
    }

    /** The value kept under [key], or null when there is none or it has expired (then it is removed). */
    public synchronized String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            int cut = text.indexOf(SEPARATOR);
            if (cut < 0 || System.currentTimeMillis() > Long.parseLong(text.substring(0, cut))) {
                f.delete();
                return null;
            }
            return text.substring(cut + 1);
        } catch (IOException | NumberFormatException e) {
            Log.w(TAG, "get " + key, e);
            return null;
        }
    }

    public JSONObject getAsJSONObject(String key) {
        String text = getAsString(key);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
