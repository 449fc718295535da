/*
 * Serializable description of how to open an Android app: an app ID, a package and activity name,
 * plus three lists of named extras typed as string, int or float. The nested extra classes are
 * plain name/value pairs and are Serializable as well, so a whole AndroidParams can be carried
 * inside MobileParams.NativeAppParams and serialized with it.
 */
package cn.com.talletia.app.work.data.cloudapi.entity.todos;

import java.io.Serializable;
import java.util.List;

/**
 * 原生应用打开参数：包名、Activity 及附加参数
 */
public class AndroidParams implements Serializable {
    private String appId;
    private String pkg;
    private String activity;
    /**
     * The extra lists stay null until they are set, so callers must handle a missing list apart
     * from an empty one.
     */
    private List<StringExtra> stringExtras;
    private List<IntExtra> intExtras;
    private List<FloatExtra> floatExtras;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getPkg() { return pkg; }
    public void setPkg(String pkg) { this.pkg = pkg; }
    public String getActivity() { return activity; }
    public void setActivity(String activity) { this.activity = activity; }
    public List<StringExtra> getStringExtras() { return stringExtras; }
    public void setStringExtras(List<StringExtra> stringExtras) { this.stringExtras = stringExtras; }
    public List<IntExtra> getIntExtras() { return intExtras; }
    public void setIntExtras(List<IntExtra> intExtras) { this.intExtras = intExtras; }
    public List<FloatExtra> getFloatExtras() { return floatExtras; }
    public void setFloatExtras(List<FloatExtra> floatExtras) { this.floatExtras = floatExtras; }

    @Override
    public String toString() {
        // Prints only the three identity fields and leaves the extra lists out, so the output
        // stays one short line whatever their size.
        return "AndroidParams{appId='" + appId + "', pkg='" + pkg + "', activity='" + activity + "'}";
    }

    public static class StringExtra implements Serializable {
        private String name;
        private String value;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }

        @Override
        public String toString() {
            // Prints as name=value, and RnAppParams.toString includes a list of these.
            return name + "=" + value;
        }
    }

    public static class IntExtra implements Serializable {
        private String name;
        private int value;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getValue() { return value; }
        public void setValue(int value) { this.value = value; }
    }

    public static class FloatExtra implements Serializable {
        private String name;
        private float value;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public float getValue() { return value; }
        public void setValue(float value) { this.value = value; }
    }
}
