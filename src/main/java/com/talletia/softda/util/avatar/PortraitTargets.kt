package com.talletia.softda.util.avatar

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.talletia.softda.R
import com.talletia.softda.util.UcsLog

import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference

/** Delay before a saved portrait is announced, so a burst of saves gives one event. */
internal const val LOGO_CHANGE_DELAY_MS = 500L

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Shows a round portrait read from a local file in the view of [viewRef], unless the view has
 * since been given another portrait (its head_image_url tag is no longer [filePath]).
 */
open class LocalPortraitTarget(
    protected val viewRef: WeakReference<ImageView>,
    protected val filePath: String,
    protected val defaultIcon: Int
) : CustomTarget<Bitmap>() {

    /** The view, if it still waits for this portrait. */
    protected fun currentView(): ImageView? {
        val view = viewRef.get() ?: return null
        return if (filePath == view.getTag(R.id.head_image_url)) view else null
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        currentView()?.setImageBitmap(resource)
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        currentView()?.setImageDrawable(placeholder)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        val view = currentView() ?: return
        if (errorDrawable != null) view.setImageDrawable(errorDrawable) else view.setImageResource(defaultIcon)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // The bitmap may be recycled: the view falls back to the placeholder.
        currentView()?.setImageDrawable(placeholder)
    }
}

/**
 * Shows a round portrait downloaded from the server and saves it as PNG to [filePath], then
 * announces the change ([UserLogoChangeEvent]) at most once per [LOGO_CHANGE_DELAY_MS].
 */
class SavingPortraitTarget(
    viewRef: WeakReference<ImageView>,
    filePath: String,
    defaultIcon: Int
) : LocalPortraitTarget(viewRef, filePath, defaultIcon) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        super.onResourceReady(resource, transition)
        if (savePortrait(resource, filePath) && canSend == true) {
            canSend = false
            mainHandler.postDelayed(runnable, LOGO_CHANGE_DELAY_MS)
        }
    }
}

/** Writes [bitmap] as PNG to [filePath] (its folder is made); false when it cannot. */
fun savePortrait(bitmap: Bitmap, filePath: String): Boolean {
    if (filePath.isEmpty()) {
        return false
    }
    return try {
        val file = File(filePath)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: Exception) {
        UcsLog.e("PortraitTargets", "savePortrait $filePath: $e")
        false
    }
}
