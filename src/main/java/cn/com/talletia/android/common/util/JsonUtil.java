/*
 * One shared Gson instance both writes and parses JSON; each parse form turns empty text into null
 * and logs rejected text as a warning before returning null.
 */
package cn.com.talletia.android.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import cn.com.talletia.android.common.log.Log;

/**
 * JSON through Gson. A text that does not parse gives null, never an exception.
 */
public final class JsonUtil
{
    private static final String TAG = JsonUtil.class.getSimpleName();

    /**
     * Gson instances are thread-safe, so this single static one serves all callers.
     */
    private static final Gson GSON = new Gson();

    private JsonUtil()
    {
    }

    public static String toJson(Object obj)
    {
        return GSON.toJson(obj);
    }

    /**
     * For generic targets such as List<Foo> the TypeToken form is needed, because a Class carries
     * no element type.
     */
    public static <T> T fromJson(String json, Class<T> clazz)
    {
        if (StringUtil.isEmpty(json))
        {
            return null;
        }
        try
        {
            return GSON.fromJson(json, clazz);
        }
        catch (JsonParseException e)
        {
            Log.w(TAG, "fromJson error: " + clazz.getName(), e);
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken)
    {
        if (StringUtil.isEmpty(json))
        {
            return null;
        }
        try
        {
            // getType keeps the generic arguments, so a List<Foo> token yields Foo items rather
            // than maps.
            return GSON.fromJson(json, typeToken.getType());
        }
        catch (JsonParseException e)
        {
            Log.w(TAG, "fromJson error: " + typeToken, e);
            return null;
        }
    }
}
