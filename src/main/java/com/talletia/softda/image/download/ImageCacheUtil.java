package com.talletia.softda.image.download;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads images (URLs or file paths) into views through Glide's caches.
 */
public class ImageCacheUtil
{
    public static void loadImage(Context context, String url, ImageView view)
    {
        Glide.with(context).load(url).into(view);
    }

    /** Loads without the disk cache (for files that change under the same path). */
    public static void loadImageNoDiskCache(Context context, String url, int placeholderResId, ImageView view)
    {
        Glide.with(context).load(url).placeholder(placeholderResId).error(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(view);
    }
}
