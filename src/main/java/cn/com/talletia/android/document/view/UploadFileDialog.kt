/*
 * Upload prompt dialog whose single layout holds a title, content text and button inside a
 * container sized in dp. Both constructors inflate the layout before binding the views, so every
 * setter works right after construction. Button and content clicks run the given listener and then
 * close the dialog.
 */
package cn.com.talletia.android.document.view

import android.app.Dialog
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cn.com.talletia.android.document.R

/**
 * 上传文件提示弹窗
 */
class UploadFileDialog : Dialog {
    /**
     * Kept for display metrics when converting dp sizes.
     */
    private val mContext: Context
    /**
     * Set once by initView, which both constructors call after setContentView.
     */
    private lateinit var mDialogLayout: RelativeLayout
    private lateinit var mDialogTitle: TextView
    private lateinit var mDialogContent: TextView
    private lateinit var mDialogButton: TextView

    fun setDialogButtonClickListener(clickListener: DialogButtonClickListener?) {
        // A null listener still replaces any earlier one, leaving a click that does nothing and
        // keeps the dialog open.
        mDialogButton.setOnClickListener {
            if (clickListener != null) {
                clickListener.onClick(it)
                this@UploadFileDialog.dismiss()
            }
        }
    }

    fun setDialogContentClickListener(clickListener: DialogContentClickListener?) {
        // Same rule as the button: dismissal happens only when a listener was given.
        mDialogContent.setOnClickListener {
            if (clickListener != null) {
                clickListener.onClick(it)
                this@UploadFileDialog.dismiss()
            }
        }
    }

    constructor(context: Context) : super(context, R.style.menu_dialog) {
        mContext = context
        // Must come before initView, since findViewById looks up views in this content.
        setContentView(R.layout.zte_document_view_upload_file_dialog)
        initView(true, true)
    }

    constructor(context: Context, isShowButton: Boolean, isShowTitle: Boolean) : super(context, R.style.menu_dialog) {
        mContext = context
        setContentView(R.layout.zte_document_view_upload_file_dialog)
        initView(isShowButton, isShowTitle)
    }

    private fun initView(isShowButton: Boolean, isShowTitle: Boolean) {
        mDialogLayout = findViewById<View>(R.id.uploadfile_dialog_layout) as RelativeLayout
        mDialogTitle = findViewById<View>(R.id.uploadfile_dialog_title) as TextView
        mDialogContent = findViewById<View>(R.id.uploadfile_dialog_content) as TextView
        mDialogButton = findViewById<View>(R.id.uploadfile_dialog_button) as TextView
        // GONE rather than INVISIBLE, so a hidden title or button takes no layout space.
        mDialogTitle.visibility = if (isShowTitle) View.VISIBLE else View.GONE
        mDialogButton.visibility = if (isShowButton) View.VISIBLE else View.GONE
    }

    fun setDialogTitleText(str: String?) {
        mDialogTitle.text = str
    }

    fun setDialogTitleTextSize(size: Float) {
        // TextView.setTextSize(float) reads the value as scaled pixels (sp).
        mDialogTitle.setTextSize(size)
    }

    fun setDialogContentText(str: String?) {
        mDialogContent.text = str
    }

    fun setDialogContentTextSize(size: Float) {
        mDialogContent.setTextSize(size)
    }

    fun setDialogButtonText(str: String?) {
        mDialogButton.text = str
    }

    fun setDialogButtonTextSize(size: Float) {
        mDialogButton.setTextSize(size)
    }

    /**
     * 设置内容文本的对齐方式，请使用Gravity类中对应的常量进行设置
     * @param gravity
     */
    fun setDialogContentGravity(gravity: Int) {
        mDialogContent.gravity = gravity
    }

    fun setDialogLayoutWidthHeight(width: Int, height: Int) {
        val layoutParams = mDialogLayout.layoutParams
        // Converts dp to pixels and truncates; e.g. 300 dp at density 2.0 gives 600 px.
        layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width.toFloat(), mContext.resources.getDisplayMetrics()).toInt()
        layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height.toFloat(), mContext.resources.getDisplayMetrics()).toInt()
        mDialogLayout.setLayoutParams(layoutParams)
    }


    /**
     * 按钮接口
     */
    fun interface DialogButtonClickListener {
        /**
         * Declared in a fun interface, so Kotlin callers can pass a plain lambda.
         */
        fun onClick(view: View?)
    }

    /**
     * 内容文字接口
     */
    interface DialogContentClickListener {
        /**
         * Not a fun interface, so Kotlin callers need an object expression.
         */
        fun onClick(view: View?)
    }
}
