/*
 * Confirmation dialog shown before an app download, with the app's name, its size in MB, its icon
 * and OK and cancel buttons. The views are looked up once in init, so every setter works right
 * after construction; the `!!` calls throw if the layout lacks a button or the icon view. By
 * default cancel only dismisses. setCancelBtnClickListener replaces that with the caller's action
 * followed by a dismiss, while the OK listener does not dismiss on its own.
 */
package cn.com.talletia.app.work.ui.widget

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.work.R

class AppDownloadConfirmDialog constructor(mContext: Context) : Dialog(mContext, R.style.WorkDialogMenu) {

    private var okBtn: Button? = null
    private var cancelBtn: Button? = null
    private var appName: TextView? = null
    private var appIcon: ImageView? = null
    private var appFileSize: TextView? = null


    init {
        setContentView(R.layout.work_dialog_download_app)

        // 清除窗口背景
        window!!.setBackgroundDrawable(null)

        initViews()
    }

    private fun initViews() {
        okBtn = findViewById(R.id.btn_sure)
        cancelBtn = findViewById(R.id.btn_cancel)
        appName = findViewById(R.id.app_name)
        appIcon = findViewById(R.id.app_icon)
        appFileSize = findViewById(R.id.app_file_size)
        cancelBtn!!.setOnClickListener { v ->
            dismiss()
        }
    }

    fun setSureBtnClickListener(onclick: (View) -> Unit) {
        okBtn!!.setOnClickListener { v -> onclick(v) }
    }

    fun setCancelBtnClickListener(onclick: (View) -> Unit) {
        cancelBtn!!.setOnClickListener { v ->
            onclick(v)
            dismiss()
        }
    }

    fun setSureBtnText(str: String) {
        okBtn!!.text = str
        okBtn!!.visibility = View.VISIBLE
    }

    fun setCancelBtnText(str: String) {
        cancelBtn!!.text = str
        cancelBtn!!.visibility = View.VISIBLE
    }

    fun setCancelBtnTextColor(color: Int) {
        cancelBtn!!.setTextColor(color)
    }

    /**
     * The Float size is formatted into the MB string resource. An empty iconUrl shows the default
     * icon; otherwise Glide loads it, showing a placeholder while loading and an error image on
     * failure.
     */
    fun setAppInfo(name: String, size: Float, iconUrl: String) {
        appName?.run {
            appName?.text = name
        }
        appFileSize?.run {
            appFileSize?.text =
                    this@AppDownloadConfirmDialog.context.resources.getString(R.string.work_file_size_n_mb, size)
        }
        if (TextUtils.isEmpty(iconUrl)) {
            appIcon!!.setImageResource(R.drawable.work_icon_app_default)
        } else {
            GlideUtils.loadImage(
                BaseApp.instance, iconUrl, appIcon, GlideOptions.Builder()
                    .errorResId(R.drawable.work_fetch_failed)
                    .placeHolderResId(R.drawable.work_default_image)
                    .build()
            )
        }
    }

}
