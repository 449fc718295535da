/*
 * Shows a full-screen menu dialog that offers forwarding to two targets, either of which can be
 * hidden through the constructor flags. The init block sets the content view, then initView binds
 * the lateinit views and sizes the window, then initListener wires the clicks, so the listener
 * wiring depends on initView running first. Clicks go to an optional OnDialogClickListener set
 * through setOnDialogListener; with none set, only the dismissals happen.
 */
package cn.com.talletia.app.space.ui.view

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talletia.app.space.R

/**
 * 快捷转发菜单
 */

class ContentForwardDialog(context: Context,
                           isShowMoa: Boolean = true,
                           isShowZmail: Boolean = true,
                           themeResId: Int = R.style.menu_dialog) : Dialog(context, themeResId) {

    private var mContext = context
    private var listener: OnDialogClickListener? = null
    private lateinit var mRoot: RelativeLayout
    private lateinit var mPanel: LinearLayout
    private lateinit var mTips: TextView
    private lateinit var mMoaLayout: LinearLayout
    private lateinit var mZmailLayout: LinearLayout
    private lateinit var mCancel: TextView
    /**
     * Inflated during construction after mContext is assigned, since property initializers run in
     * declaration order before the init block.
     */
    private var view: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_content_forward, null)

    init {
        setContentView(view)
        initView(view, isShowMoa, isShowZmail)
        initListener()
    }

    private fun initView(view: View, isShowMoa: Boolean, isShowZmail: Boolean) {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val window = window!!
        window.setWindowAnimations(R.style.ContentForwardDialogAnimation)
        // Zero decor padding and a match-parent size make mRoot cover the screen, so a tap outside
        // mPanel lands on mRoot and dismisses the dialog.
        window.decorView.setPadding(0, 0, 0, 0)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = params
        mRoot = view.findViewById(R.id.mRoot)
        mPanel = view.findViewById(R.id.mPanel)
        mTips = view.findViewById(R.id.mTips)
        mMoaLayout = view.findViewById(R.id.mMoaLayout)
        mZmailLayout = view.findViewById(R.id.mZmailLayout)
        mCancel = view.findViewById(R.id.mCancel)

        // The tips string is parsed as HTML so its markup shows as styled text.
        mTips.text = Html.fromHtml(mContext.getString(R.string.transfer_tips))

        mMoaLayout.visibility = if (isShowMoa) View.VISIBLE else View.GONE
        mZmailLayout.visibility = if (isShowZmail) View.VISIBLE else View.GONE
    }

    private fun initListener() {
        // Makes the panel clickable so taps on it do not reach the root and dismiss the dialog
        mPanel.setOnClickListener(null)
        mTips.setOnClickListener { listener?.clickTips() }
        mMoaLayout.setOnClickListener {
            // For both forward options the dialog is closed before the listener is told.
            dismiss()
            listener?.forwardToMoa()
        }
        mZmailLayout.setOnClickListener {
            dismiss()
            listener?.forwardToZmail()
        }
        mCancel.setOnClickListener { dismiss() }
        mRoot.setOnClickListener { dismiss() }
    }

    interface OnDialogClickListener {
        fun clickTips()

        fun forwardToMoa()

        fun forwardToZmail()
    }

    fun setOnDialogListener(listener: OnDialogClickListener?) {
        this.listener = listener
    }

}
