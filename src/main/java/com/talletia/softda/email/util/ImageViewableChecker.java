/*
 * Reports whether a content type starts, case-sensitively, with one of four image MIME types, so
 * trailing parameters still pass.
 */
package com.talletia.softda.email.util;

public class ImageViewableChecker {
    public static boolean ImageViewableMimeCheck(String contentType) {
        if (contentType.startsWith("image/x-icon") || contentType.startsWith("image/jpg")
                || contentType.startsWith("image/jpeg") || contentType.startsWith("image/png")) {
            return true;
        }
        return false;
    }
}
