/*
 * Resolves the app's resources through the Context's current Resources. It turns names into ids
 * with getIdentifier in the app's own package, and ids into strings, arrays, colours, drawables
 * and key-value maps. The name-based lookups treat id 0 as not found and return a fallback instead
 * of throwing. It also reports the app's language and switches it between Chinese and English by
 * rewriting the Resources configuration.
 */
package cn.com.talletia.android.resource.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Looks up the app's resources by id or by name.
 * A map resource is res/xml/NAME.xml: &lt;map&gt;&lt;entry key="k" value="v"/&gt;...&lt;/map&gt;.
 */
public class ResourceUtil {

    private final Context context;

    public ResourceUtil(Context context) {
        this.context = context;
    }

    private Resources res() {
        return context.getResources();
    }

    /**
     * Returns 0 when no resource of that name and type exists in the app's package, for example
     * for a misspelt layout name.
     */
    public int getResourceIdResNameAndResType(String name, String type) {
        return res().getIdentifier(name, type, context.getPackageName());
    }

    public int getIDResourceId(String name) {
        return getResourceIdResNameAndResType(name, "id");
    }

    public int getLayoutResourceId(String name) {
        return getResourceIdResNameAndResType(name, "layout");
    }

    public String getResourceString(int id) {
        return res().getString(id);
    }

    /** The string of that name, or "" when the app has none. */
    public String getResourceString(String name) {
        int id = getResourceIdResNameAndResType(name, "string");
        return id == 0 ? "" : res().getString(id);
    }

    public String[] getResourceStringArray(int id) {
        return res().getStringArray(id);
    }

    public int[] getResourceIntArray(int id) {
        return res().getIntArray(id);
    }

    public int getResourceInteger(int id) {
        return res().getInteger(id);
    }

    public int getResourceColor(int id) {
        return res().getColor(id, context.getTheme());
    }

    public Drawable getResourceDrawable(int id) {
        return res().getDrawable(id, context.getTheme());
    }

    /** The drawable of that name, or null when the app has none. */
    public Drawable getResourceDrawable(String name) {
        int id = getResourceIdResNameAndResType(name, "drawable");
        return id == 0 ? null : getResourceDrawable(id);
    }

    /**
     * Collects the key and value attributes of each entry start tag in document order. A repeated
     * key keeps its first position but takes the last value, and an entry missing an attribute
     * maps to or from null. Id 0 gives an empty map without opening a parser, and a parse error is
     * logged and returns the entries read so far.
     */
    public Map<String, String> getResourceHashMap(int xmlId) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (xmlId == 0) {
            return map;
        }
        XmlResourceParser parser = res().getXml(xmlId);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "entry".equals(parser.getName())) {
                    map.put(parser.getAttributeValue(null, "key"), parser.getAttributeValue(null, "value"));
                }
                event = parser.next();
            }
        } catch (Exception e) {
            android.util.Log.w("ResourceUtil", "getResourceHashMap error", e);
        } finally {
            parser.close();
        }
        return map;
    }

    public Map<Integer, String> getResourceIntegerHashMap(int xmlId) {
        Map<Integer, String> map = new HashMap<Integer, String>();
        // Each key is parsed as a decimal int, so a key such as "12" becomes 12. A non-numeric or
        // missing key throws NumberFormatException out of this method.
        for (Map.Entry<String, String> e : getResourceHashMap(xmlId).entrySet()) {
            map.put(Integer.valueOf(e.getKey()), e.getValue());
        }
        return map;
    }

    /** "zh" for a Chinese locale, "en" for any other. */
    public String getLocalLanguageType() {
        // Only the first locale of the list counts: zh-TW gives "zh" and fr-FR gives "en".
        Locale locale = res().getConfiguration().getLocales().get(0);
        return "zh".equals(locale.getLanguage()) ? "zh" : "en";
    }

    /**
     * Switches the app's resources to the language type ("zh" or "en", as
     * {@link #getLocalLanguageType()} gives them); any other value leaves the system's language.
     */
    @SuppressWarnings("deprecation")
    public void changeApplicationLanguage(String languageType) {
        Locale locale;
        if ("zh".equals(languageType)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if ("en".equals(languageType)) {
            locale = Locale.ENGLISH;
        } else {
            locale = Locale.getDefault();
        }
        // Copies the current configuration so that only the locale differs from it.
        android.content.res.Configuration config = new android.content.res.Configuration(res().getConfiguration());
        config.setLocale(locale);
        Resources appRes = context.getApplicationContext().getResources();
        appRes.updateConfiguration(config, appRes.getDisplayMetrics());
        // The application's Resources are updated first. The Context's own Resources are updated
        // too when they are a separate object, so both give the new language.
        if (appRes != res()) {
            res().updateConfiguration(config, res().getDisplayMetrics());
        }
    }
}
