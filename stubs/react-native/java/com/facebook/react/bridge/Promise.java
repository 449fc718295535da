/*
 * Stand-in for React Native's Promise (com.facebook.react:react-native; the only version on Maven Central
 * is older than the app's calls, and its JS engine does not run on the JVM): a JS promise native code resolves or rejects.
 */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(Throwable throwable);
}
