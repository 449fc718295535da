package com.talletia.softda.widget.photoview;

import android.view.View;

/**
 * The listeners of a zoomable picture.
 */
public class PhotoViewAttacher
{
    /** Told of a tap on the picture: where, as fractions (0..1) of its width and height. */
    public interface OnPhotoTapListener
    {
        void onPhotoTap(View view, float x, float y);
    }
}
