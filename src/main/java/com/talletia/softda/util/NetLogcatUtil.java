/*
 * Declares an empty public class with no fields or methods.
 */
package com.talletia.softda.util;

public class NetLogcatUtil {
}
