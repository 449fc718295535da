/*
 * Stand-in for React Native's ReactShadowNode (com.facebook.react:react-native; the only version on Maven Central
 * is older than the app's calls, and its JS engine does not run on the JVM): the layout node of a native view.
 */
package com.facebook.react.uimanager;

public class ReactShadowNode<T extends ReactShadowNode> {
}
