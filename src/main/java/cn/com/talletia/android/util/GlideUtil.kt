/*
 * Loads drawables, GIFs and remote or local images into ImageViews through Glide. Each public
 * method builds a RequestOptions with its own placeholder, error image, crop or transform and disk
 * cache strategy, then starts a request bound to the given Context and target view. The two
 * private helpers give base options that cache everything on disk, plus a variant with a
 * primary-colour placeholder and fit-centre scaling; only the thumbnail loaders use them. Several
 * loaders pick their disk strategy from the URL scheme. Each request runs asynchronously, so a
 * method returns as soon as the load is started.
 */
package cn.com.talletia.android.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView

import androidx.core.content.ContextCompat

import cn.com.talletia.android.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import jp.wasabeef.glide.transformations.CropSquareTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Holds no state of its own, so the methods may be called in any order. The only state requests
 * share is Glide's own cache, and clearCache empties the memory part of it.
 */
object GlideUtil {

    /**
     * DiskCacheStrategy.ALL keeps both the original source data and the decoded, transformed
     * result on disk.
     */
    private fun getRequestOptions(): RequestOptions {
        return RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
    }

    private fun getRequestOptionsWithPlaceholder(context: Context): RequestOptions {
        // A flat ColorDrawable in the app's primary colour stands in until the thumbnail or the
        // full image arrives, and fitCenter scales the result to fit wholly inside the view.
        val colorDrawable = ColorDrawable(ContextCompat.getColor(context, R.color.colorPrimary))
        return getRequestOptions()
                .placeholder(colorDrawable)
                .fitCenter()
    }

    /**
     * 加载Drawable资源
     *
     * @param context       上下文
     * @param resourceId    Drawable资源Id
     * @param imageView     显示图片的控件
     */
    fun loadImage(context: Context, resourceId: Int, imageView: ImageView) {
        // The options are set directly on the builder instead of through apply, and local resource
        // ids are cached with ALL.
        Glide.with(context).load(resourceId).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
        printMemorySize(context)
    }

    /**
     * 加载网络图片
     *
     * @param context           上下文
     * @param url               图片地址
     * @param targetImageView   显示图片的控件
     * @param placeHolderImage  占位资源
     * @param errorImage        错误资源
     */
    fun loadCommonImage(context: Context, url: String?, targetImageView: ImageView,
                        placeHolderImage: Int = R.drawable.commons_android_ico_msg_user_head,
                        errorImage: Int = R.drawable.commons_android_ico_msg_user_head) {
        // The drawables are resolved here through ContextCompat, so an unknown resource id throws
        // before Glide is called. centerCrop fills the view and trims the overflow. NONE sends
        // every load of the url back to its source, though Glide's memory cache still applies.
        val options = RequestOptions()
                .centerCrop()
                .placeholder(ContextCompat.getDrawable(context, placeHolderImage))
                .error(ContextCompat.getDrawable(context, errorImage))
                .diskCacheStrategy(DiskCacheStrategy.NONE)

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(targetImageView)
        printMemorySize(context)
    }

    fun loadCommonImageNoCache(context: Context, url: String?, targetImageView: ImageView,
                               placeHolderImage: Int = R.drawable.commons_android_ico_msg_user_head,
                               errorImage: Int = R.drawable.commons_android_ico_msg_user_head) {
        // These options are the same as in loadCommonImage: a centre crop, placeholder and error
        // drawables resolved up front, and no disk cache.
        val options = RequestOptions()
                .centerCrop()
                .placeholder(ContextCompat.getDrawable(context, placeHolderImage))
                .error(ContextCompat.getDrawable(context, errorImage))
                .diskCacheStrategy(DiskCacheStrategy.NONE)

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(targetImageView)
        printMemorySize(context)
    }

    /**
     * 加载个性化图片
     */
    fun loadCustomizeImage(context: Context, url: String, targetImageView: ImageView,
                           isCache: Boolean = true, defaultDrawableRes: Int = R.drawable.commons_android_ico_msg_user_head,
                           placeHolderImage: Int = R.drawable.commons_android_ico_msg_user_head,
                           errorImage: Int = R.drawable.commons_android_ico_msg_user_head,
                           transformation: Transformation<Bitmap> = CropSquareTransformation()) {

        try {
            // An empty url never reaches Glide and sets the default drawable at once, so in that
            // case neither the placeholder nor the error image is shown.
            if (url.isEmpty()) {
                targetImageView.setImageResource(defaultDrawableRes)
            } else {
                // The given transformation is a square crop unless the caller passes another.
                // dontAnimate stops the fade from the placeholder, and isCache chooses between ALL
                // and NONE for the disk cache.
                val options = RequestOptions()
                        .centerCrop()
                        .placeholder(ContextCompat.getDrawable(context, placeHolderImage))
                        .error(ContextCompat.getDrawable(context, errorImage))
                        .transform(transformation)
                        .dontAnimate()
                        .diskCacheStrategy(if (isCache) DiskCacheStrategy.ALL else DiskCacheStrategy.NONE)
                Glide.with(context)
                        .load(url)
                        .apply(options)
                        .into(targetImageView)
            }
        } catch (e: Exception) {
            // Any exception thrown while building or starting the request, such as one from an
            // unknown drawable id, is printed and the default drawable is shown. Failures during
            // the asynchronous load are not caught here, and Glide shows errorImage for them.
            e.printStackTrace()
            targetImageView.setImageResource(defaultDrawableRes)
        }
        printMemorySize(context)
    }

    /**
     * 加载圆角图片
     */
    fun loadRoundImage(context: Context, url: String, targetImageView: ImageView,
                       radius: Int = 0, margin: Int = 0,
                       cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL,
                       placeHolderImage: Int = R.drawable.commons_android_ico_msg_user_head,
                       errorImage: Int = R.drawable.commons_android_ico_msg_user_head) {
        // The transforms run in order: CenterCrop first fills the target size, then
        // RoundedCornersTransformation rounds the chosen corners by radius, inset by margin. With
        // the defaults of radius 0 and margin 0, the corners stay square.
        val options = RequestOptions()
                .placeholder(placeHolderImage)
                .error(errorImage)
                .transform(CenterCrop(), RoundedCornersTransformation(radius, margin, cornerType))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(targetImageView)
        printMemorySize(context)
    }

    /**
     * 加载固定尺寸图片
     *
     * @param context           上下文
     * @param url               图片地址
     * @param targetImageView   图片控件
     * @param width             宽度
     * @param height            高度
     */
    fun loadImageWithSize(context: Context, url: String?, targetImageView: ImageView,
                          width: Int, height: Int,
                          placeHolderImage: Int = R.drawable.commons_android_ico_msg_user_head,
                          errorImage: Int = R.drawable.commons_android_ico_msg_user_head) {
        if (url == null) {
            // A null url throws at this point, before any request is made.
            throw NullPointerException()
        }

        val diskCacheStrategy = if (url.startsWith("http://") || url.startsWith("https://")) {
            DiskCacheStrategy.RESOURCE
        } else {
            // 本地地址
            DiskCacheStrategy.NONE
        }

        // override decodes the image to exactly width by height pixels, whatever the view's size,
        // and RESOURCE caches that sized result.
        val options = RequestOptions()
                .placeholder(placeHolderImage)
                .error(errorImage)
                .dontAnimate()
                .override(width, height).diskCacheStrategy(diskCacheStrategy)

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(targetImageView)
    }

    /**
     * 加载圆形图片
     *
     * @param context           上下文
     * @param url               图片地址
     * @param imageView         图片控件
     * @param placeHolderImage  占位图
     * @param errorImage        错误图片
     */
    fun loadCircleImage(context: Context, url: String, imageView: ImageView,
                        placeHolderImage: Int = R.drawable.commons_android_ico_msg_user_head,
                        errorImage: Int = R.drawable.commons_android_ico_msg_user_head) {
        // Uses the same scheme test as loadImageWithSize: remote urls get RESOURCE and every other
        // url gets NONE.
        val diskCacheStrategy = if (url.startsWith("http://") || url.startsWith("https://")) {
            DiskCacheStrategy.RESOURCE
        } else {
            DiskCacheStrategy.NONE
        }
        // circleCrop cuts a circle from the centre of the image, and dontAnimate shows it without
        // a fade.
        val options = RequestOptions()
                .centerCrop()
                .circleCrop()
                .placeholder(placeHolderImage)
                .error(errorImage)
                .dontAnimate()
                .diskCacheStrategy(diskCacheStrategy)
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView)
    }

    /**
     * Load with a thumbnail at a quarter of the full size.
     * @param url       image url
     * @param imageView target view
     */
    fun loadImageWithThumbnail(url: String, imageView: ImageView) {
        // The Context is taken from the view, so the request follows the lifecycle of whatever
        // hosts that view.
        val context = imageView.context
        val builder = Glide.with(context)
                .load(url)
                .thumbnail(0.25f)
        // The cross-fade blends from the placeholder or the smaller first pass into the full image
        // once it is ready.
        builder.apply(getRequestOptionsWithPlaceholder(context))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
    }

    /**
     * load using thumb url.
     * @param imageUrl  image url
     * @param imageView target view
     * @param thumbUrl  thumbnail url
     */
    fun loadImageWithThumbnailUrl(imageUrl: String, imageView: ImageView, thumbUrl: String) {
        val context = imageView.context
        val builder = Glide.with(context)
                .load(imageUrl)
                .thumbnail(Glide.with(context).load(thumbUrl))
        builder.apply(getRequestOptionsWithPlaceholder(context))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
    }


    /**
     * 加载动态 GIF 文件
     *
     * @param context       上下文
     * @param resourceId    Drawable资源Id
     * @param target        显示图片的控件
     */
    fun loadGifFile(context: Context, resourceId: Int?, target: ImageView) {
        Glide.with(context)
                .load(resourceId)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(target)
    }

    /**
     * 清除 Glide 内存缓存
     *
     * @param context 上下文
     */
    fun clearCache(context: Context) {
        // Only the memory cache is cleared and the disk caches stay. Glide requires this call to
        // be made on the main thread.
        Glide.get(context).clearMemory()
    }

    private fun printMemorySize(context: Context) {
    }
}
