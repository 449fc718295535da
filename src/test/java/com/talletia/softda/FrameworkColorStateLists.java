package com.talletia.softda;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import androidx.core.content.res.ColorStateListInflaterCompat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Test shadow (robolectric.properties): colour lists read from XML by the framework. AndroidX's reader
 * looks up the android:lStar item attribute (API 31) in its R, which Android 10's aapt cannot write,
 * so every colour list (tab and navigation colours) failed with NoSuchFieldError.
 */
@Implements(value = ColorStateListInflaterCompat.class, isInAndroidSdk = false)
public class FrameworkColorStateLists {
    @Implementation
    protected static ColorStateList createFromXml(Resources r, XmlPullParser parser, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        return ColorStateList.createFromXml(r, parser, theme);
    }
}
