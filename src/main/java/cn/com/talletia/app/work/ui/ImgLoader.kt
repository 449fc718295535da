package cn.com.talletia.app.work.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.palette.graphics.Palette

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.work.R

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ImgLoader{

    companion object {

        /**
         * 加载头像图片
         *
         */
        fun loadCircleAvatar(context: Context, imageView: ImageView, url: String, errImgId:Int = R.drawable.icon_head) {
            // errImgId defaults to R.drawable.icon_head when it is omitted.
            GlideUtils.loadImage(context, url, imageView,
                    GlideOptions.Builder().apply {
                        centerCrop() // 中心剪切
                        errorResId(errImgId) // 图片加载出错时显示的图
                    }.build())
        }

        /**
         * 图标加载，不带动画
         *
         * @param context
         * @param url
         * @param view
         * @param defaultImgId
         */
        fun loadIcon(context: Context, url: String, view: ImageView, defaultImgId:Int){
            // The same image serves as placeholder and error image, and no load animation runs.
            GlideUtils.loadImage(context, url, view,
                    GlideOptions.Builder().apply {
                        donAnimate()
                        errorResId(defaultImgId)
                        placeHolderResId(defaultImgId)
                    }.build())
        }

        /**
         * 图标加载，并获取图标的主色调
         *
         * @param context
         * @param url
         * @param imageView
         * @param defaultImgId 图标的默认icon
         * @param paletteDefaultColor 默认的颜色，取色失败时使用
         * @param paletteColor 图标的主色调
         */
        fun loadIconPalette(context: Context, url: String, imageView: ImageView,
                            defaultImgId:Int, @ColorInt paletteDefaultColor:Int,
                            paletteColor:(color:Int)->Unit
        ){
            // Loads into a CustomTarget, so the bitmap is set on imageView by hand in
            // onResourceReady. paletteColor is only called after a successful load.
            GlideUtils.loadImage(context,
                    url,
                    object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            imageView.setImageBitmap(resource)
                            // Palette generation with a listener runs asynchronously. The image is
                            // shown first, and paletteColor fires later.
                            Palette.from(resource).generate(object : Palette.PaletteAsyncListener {
                                override fun onGenerated(palette: Palette?) {
                                    // paletteDefaultColor is used when no vibrant swatch exists or
                                    // palette is null.
                                    val color = palette?.getVibrantColor(paletteDefaultColor) ?: paletteDefaultColor
                                    paletteColor(color)
                                }
                            })
                        }

                        override fun onLoadStarted(placeholder: Drawable?) {
                            imageView.setImageDrawable(placeholder)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            imageView.setImageDrawable(errorDrawable)
                        }

                        // The bitmap is removed from imageView here, so it is not shown after
                        // the request is cleared.
                        override fun onLoadCleared(placeholder: Drawable?) {
                            imageView.setImageDrawable(placeholder)
                        }
                    },
                    GlideOptions.Builder().apply {
                        errorResId(defaultImgId)
                        placeHolderResId(defaultImgId)
                        // asBitmap matches the Bitmap type of the CustomTarget above.
                        asBitmap()
                        donAnimate()
                    }.build())

        }
    }
}
