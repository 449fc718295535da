/*
 * Stand-in for React Native's Arguments (com.facebook.react:react-native; the only version on Maven Central
 * is older than the app's calls, and its JS engine does not run on the JVM): makes the maps native code passes to JS, here plain Java maps.
 */
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    /** A map held in Java, as React Native's JavaOnlyMap. */
    static class JavaOnlyMap implements WritableMap {
        private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

        @Override
        public void putString(String key, String value) {
            values.put(key, value);
        }

        @Override
        public void putInt(String key, int value) {
            values.put(key, value);
        }

        @Override
        public void putBoolean(String key, boolean value) {
            values.put(key, value);
        }

        @Override
        public HashMap<String, Object> toHashMap() {
            return new HashMap<>(values);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
