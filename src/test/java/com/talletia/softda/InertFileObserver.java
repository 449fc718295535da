package com.talletia.softda;

import android.os.FileObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.List;

/**
 * Test shadow (robolectric.properties): a FileObserver that watches nothing. Robolectric's own shadow opens an
 * inotify instance for each observer and frees it only when the observer is finalized, and the app makes a log
 * observer at each start, so a whole suite would run out of the user's inotify instances.
 */
@Implements(FileObserver.class)
public class InertFileObserver {
    @Implementation
    protected void __constructor__(String path, int mask) { }

    @Implementation
    protected void __constructor__(List<File> files, int mask) { }

    @Implementation
    protected void startWatching() { }

    @Implementation
    protected void stopWatching() { }
}
