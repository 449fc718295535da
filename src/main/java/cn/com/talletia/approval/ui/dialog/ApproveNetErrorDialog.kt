/*
 * An alert dialog that shows a tip message with a single OK area. The layout is built in init,
 * when the dialog is constructed. Tapping OK first calls the optional listener and then dismisses
 * the dialog. A missing tv_tips view is skipped, and the text is left unset.
 */
package cn.com.talletia.approval.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView

import cn.com.talletia.approval.R

/**
 * @ClassName: ApproveNetErrorDialog
 * @Description: 提示框的dialog （请开启网络）
 */
class ApproveNetErrorDialog(private val mContext: Context,private val tips: String):AlertDialog(mContext,R.style.ApproveCommentDialogStyle) {
    init {
        initView()
    }

    /**
     * Declared after init, but the click lambda reads it only when OK is tapped, so it can be
     * assigned at any time before that. When it is null, OK only dismisses.
     */
    var listener : OnConfirmClickListener? = null

    private fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_approve_net_error, null)
        view?.let {
            setContentView(view)
            val tvTips = view.findViewById<AppCompatTextView>(R.id.tv_tips)
            tvTips?.let {
                tvTips.text = tips
            }

            val rlOk = view.findViewById<RelativeLayout>(R.id.rl_ok)
            // The listener runs before dismiss, so it sees the dialog still showing.
            rlOk.setOnClickListener {
                listener?.onClick()
                dismiss()
            }

        }

    }


    interface OnConfirmClickListener{
        /**
         * 确认反馈点击
         */
        fun onClick()
    }

}
