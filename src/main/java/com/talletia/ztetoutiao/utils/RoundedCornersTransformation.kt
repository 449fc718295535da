/*
 * Glide bitmap transformation that rounds corners by a fixed pixel radius; its cache key, equals
 * and hashCode all come from the class id and the radius, so transformations with equal radii
 * share cached results.
 */
package com.talletia.ztetoutiao.utils

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.security.MessageDigest

/** Glide transformation: rounds the image's corners with [radius] pixels. */
class RoundedCornersTransformation(context: Context, private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key bytes are the id followed by the radius, so radius 8 and radius 16 are cached
        // apart.
        messageDigest.update("$ID$radius".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is RoundedCornersTransformation && other.radius == radius

    override fun hashCode(): Int = ID.hashCode() * 31 + radius

    private companion object {
        const val ID = "com.talletia.ztetoutiao.utils.RoundedCornersTransformation"
    }
}
