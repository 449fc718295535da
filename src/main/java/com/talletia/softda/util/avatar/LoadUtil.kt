/*
 * Loads round avatar bitmaps into ImageViews through Glide and custom targets. It also keeps a
 * shared flag and a runnable that posts an avatar-change event. Both loaders stop if the host
 * activity is finishing or destroyed. They only load when the view's head_image_url tag equals
 * filePath, so a view already bound to another avatar is left alone. The local loader reads
 * filePath at the view's size; the saving loader fetches url and passes filePath to its target.
 */
package com.talletia.softda.util.avatar

import android.app.Activity
import android.content.Context
import android.os.Build
import android.widget.ImageView

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils

import com.talletia.softda.R

import java.lang.ref.WeakReference

import jp.wasabeef.glide.transformations.CropCircleTransformation

import org.greenrobot.eventbus.EventBus

/**
 * Shared with runnable, which sets it back to true right after posting the event.
 */
var canSend: Boolean? = true

var runnable: Runnable = Runnable {
    EventBus.getDefault().post(UserLogoChangeEvent(""))
    canSend = true
}

// 加载本地头像的圆形图片target
fun ImageView.loadCirclePortraitFromLocal(context: Context, filePath: String, defaultIcon: Int) {
    // Throws ClassCastException if the context is not an Activity.
    val mActivity: Activity = context as Activity
    // isDestroyed exists only from API 17, so older devices check only isFinishing.
    if (mActivity.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed)) {
        return
    }
    val targetReference = WeakReference(this)
    // run makes the tag the receiver, so equals compares it with filePath. For example, tag
    // "a.png" with filePath "a.png" loads; a null tag never matches.
    targetReference.get()?.getTag(R.id.head_image_url).run {
        if (equals(filePath)) {
            val customTarget = LocalPortraitTarget(targetReference, filePath, defaultIcon)
            GlideUtils.loadImageIntoCustomTarget(context, filePath, customTarget,
                    GlideOptions.Builder()
                        .asBitmap()
                        .override(targetReference.get()!!.width, targetReference.get()!!.height)
                        .fitCenter()
                        .placeHolderResId(defaultIcon)
                        .errorResId(defaultIcon)
                        .donAnimate()
                        .transform(CropCircleTransformation())
                        .build())
        }
    }
}

fun ImageView.loadAndSaveCirclePortrait(context: Context,
                                        url: String,
                                        filePath: String,
                                        defaultIcon: Int) {
    val mActivity: Activity = context as Activity
    if (mActivity.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed)) {
        return
    }
    val targetReference = WeakReference(this)
    targetReference.get()?.getTag(R.id.head_image_url).run {
        if (equals(filePath)) {
            val customTarget = SavingPortraitTarget(targetReference, filePath, defaultIcon)
            GlideUtils.loadImageIntoCustomTarget(context, url, customTarget,
                    GlideOptions.Builder()
                        .asBitmap()
                        .fitCenter()
                        .transform(CropCircleTransformation())
                        .placeHolderResId(defaultIcon)
                        .errorResId(defaultIcon)
                        .build())
        }
    }
}

/**
 * The same finishing-or-destroyed test the two loaders write inline.
 */
fun isDestroy(mActivity: Activity): Boolean {
    return mActivity.isFinishing || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed)
}
