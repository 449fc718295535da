/*
 * Creates a MediaPlayer when constructed and keeps it in a private field.
 */
package com.talletia.softda.util;

import android.media.MediaPlayer;

public class MediaPlayerUtil {

    private MediaPlayer mediaPlayer = null;

    public MediaPlayerUtil() {
        mediaPlayer = new MediaPlayer();
    }

}
