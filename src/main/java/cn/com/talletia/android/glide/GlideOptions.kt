package cn.com.talletia.android.glide

import android.graphics.Bitmap

import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter

/**
 * How [GlideUtils] loads one image: placeholder and error images, animation, disk cache, target
 * size, bitmap decoding, and the transformations, applied in the order they were added.
 */
class GlideOptions private constructor(builder: Builder) {

    val placeHolderResId: Int = builder.placeHolderResId
    val errorResId: Int = builder.errorResId
    val dontAnimate: Boolean = builder.dontAnimate
    val diskCacheEnable: Boolean = builder.diskCacheEnable
    val asBitmap: Boolean = builder.asBitmap
    val overrideWidth: Int = builder.overrideWidth
    val overrideHeight: Int = builder.overrideHeight
    val transformations: List<Transformation<Bitmap>> = ArrayList(builder.transformations)

    class Builder {
        internal var placeHolderResId = 0
        internal var errorResId = 0
        internal var dontAnimate = false
        internal var diskCacheEnable = true
        internal var asBitmap = false
        internal var overrideWidth = 0
        internal var overrideHeight = 0
        internal val transformations = ArrayList<Transformation<Bitmap>>()

        fun placeHolderResId(resId: Int): Builder = apply { placeHolderResId = resId }

        fun errorResId(resId: Int): Builder = apply { errorResId = resId }

        fun donAnimate(): Builder = apply { dontAnimate = true }

        fun noDiskCacheEnable(): Builder = apply { diskCacheEnable = false }

        /** Decodes to a Bitmap, as a Bitmap target needs. */
        fun asBitmap(): Builder = apply { asBitmap = true }

        /** Decodes at exactly width by height pixels, whatever the target's size. */
        fun override(width: Int, height: Int): Builder = apply {
            overrideWidth = width
            overrideHeight = height
        }

        fun centerCrop(): Builder = transform(CenterCrop())

        fun fitCenter(): Builder = transform(FitCenter())

        fun circleCrop(): Builder = transform(CircleCrop())

        fun transform(transformation: Transformation<Bitmap>): Builder = apply { transformations.add(transformation) }

        fun transformations(vararg transformation: Transformation<Bitmap>): Builder = apply {
            transformations.addAll(transformation)
        }

        fun build(): GlideOptions = GlideOptions(this)
    }
}
