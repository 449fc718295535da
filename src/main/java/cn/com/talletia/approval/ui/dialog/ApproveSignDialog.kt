/*
 * A dialog that shows a tip with OK and Cancel buttons, built in init when it is constructed.
 * Cancel dismisses it. OK only notifies the optional listener and does not dismiss, so closing the
 * dialog after confirming is left to the listener.
 */
package cn.com.talletia.approval.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater

import androidx.appcompat.widget.AppCompatTextView

import cn.com.talletia.approval.R

/**
 * @ClassName: ApproveSignDialog
 * @Description: (请输入image)，需要填写审批意见，是否继续会签？ 的dialog
 */
class ApproveSignDialog(private val mContext: Context?, private val tips: String, private val listener: ConfirmListener?):Dialog(mContext,R.style.ApproveCommentDialogStyle) {
    init {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_approve_sign, null)
        view?.let {
            setContentView(view)
            val tvTips = view.findViewById<AppCompatTextView>(R.id.tv_tips)
            // Unlike the network-error dialog, tv_tips is not null-checked here before its text is
            // set.
            tvTips.text = tips

            view.findViewById<AppCompatTextView>(R.id.tv_ok).setOnClickListener {
                // When listener is null, tapping OK does nothing at all.
                listener?.onConfirmClick()
            }

            view.findViewById<AppCompatTextView>(R.id.tv_cancel).setOnClickListener {
                dismiss()
            }

        }

    }


    interface ConfirmListener{
        /**
         * 确认反馈点击
         */
        fun onConfirmClick()
    }

}
