package cn.com.talletia.android.glide

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget

/**
 * Image loading through Glide. The model may be a url or path (String), a File or a resource id.
 * Nothing is loaded for a missing context or view, or into an Activity that is finishing or gone.
 */
object GlideUtils {

    fun loadImage(context: Context?, model: Any?, imageView: ImageView?, options: GlideOptions? = null) {
        if (imageView == null || !usable(context)) {
            return
        }
        val opts = options ?: GlideOptions.Builder().build()
        if (opts.asBitmap) {
            Glide.with(context!!).asBitmap().load(model).applyOptions(opts).into(imageView)
        } else {
            Glide.with(context!!).load(model).applyOptions(opts).into(imageView)
        }
    }

    fun loadImage(context: Context?, model: Any?, target: CustomTarget<Bitmap>, options: GlideOptions? = null) {
        loadImageIntoCustomTarget(context, model, target, options)
    }

    /** Loads a Bitmap into the target, whether or not the options ask for asBitmap. */
    fun loadImageIntoCustomTarget(context: Context?, model: Any?, target: CustomTarget<Bitmap>, options: GlideOptions? = null) {
        if (!usable(context)) {
            return
        }
        val opts = options ?: GlideOptions.Builder().build()
        Glide.with(context!!).asBitmap().load(model).applyOptions(opts).into(target)
    }

    fun loadImageFromRes(context: Context?, resId: Int, imageView: ImageView) {
        if (!usable(context)) {
            return
        }
        Glide.with(context!!).load(resId).into(imageView)
    }

    /** Holds back the list's image requests while it scrolls. */
    fun pauseWhenScrolling(recyclerView: RecyclerView) {
        if (usable(recyclerView.context)) {
            Glide.with(recyclerView).pauseRequests()
        }
    }

    fun resumeWhenIdle(recyclerView: RecyclerView) {
        if (usable(recyclerView.context)) {
            Glide.with(recyclerView).resumeRequests()
        }
    }

    private fun usable(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        if (context is Activity) {
            return !context.isFinishing && !context.isDestroyed
        }
        return true
    }

    private fun <T> RequestBuilder<T>.applyOptions(opts: GlideOptions): RequestBuilder<T> {
        var builder = this
        if (opts.placeHolderResId != 0) {
            builder = builder.placeholder(opts.placeHolderResId)
        }
        if (opts.errorResId != 0) {
            builder = builder.error(opts.errorResId)
        }
        if (opts.dontAnimate) {
            builder = builder.dontAnimate()
        }
        if (!opts.diskCacheEnable) {
            builder = builder.diskCacheStrategy(DiskCacheStrategy.NONE)
        }
        if (opts.overrideWidth > 0 && opts.overrideHeight > 0) {
            builder = builder.override(opts.overrideWidth, opts.overrideHeight)
        }
        when (opts.transformations.size) {
            0 -> {}
            1 -> builder = builder.transform(opts.transformations[0])
            else -> builder = builder.transform(MultiTransformation(opts.transformations))
        }
        return builder
    }
}
