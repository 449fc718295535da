/*
 * Wraps a Glide load so the progress bar follows it: shown when a request starts, hidden on either
 * outcome, and never shown for an empty address. Glide itself puts the missing image in place on
 * failure through error(); the listener only manages the bar.
 */
package cn.com.talletia.android.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads a web image into an image view, showing the progress bar while it loads and the
 * missing-image art when there is no address or the load fails.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void loadWebImage(Context context, ImageView imageView, Uri uri, final ProgressBar progressBar,
                                    int missingResId) {
        // A null Uri, or one whose text is empty, is settled at once with the missing image and no
        // request.
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            imageView.setImageResource(missingResId);
            return;
        }
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        Glide.with(context).load(uri).error(missingResId).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                // Returning false lets Glide go on to set the error image in the view.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                // false again leaves setting the loaded drawable on the view to Glide.
                return false;
            }
        }).into(imageView);
    }
}
