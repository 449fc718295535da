/*
 * Dialog for typing an approval comment. onCreate inflates the layout and wires two buttons.
 * Cancel dismisses the dialog. The feedback button hands the typed text to the listener but does
 * not dismiss, so the listener decides when to close the dialog.
 */
package cn.com.talletia.approval.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import cn.com.talletia.approval.R

/**
 * @ClassName: ApproveCommentDialog
 * @Description: 输入审批意见的弹框
 */
class ApproveCommentDialog(private val mContext: Context, private val listener: CallbackListener):
    Dialog(mContext,R.style.ApproveCommentDialogStyle) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        // The layout is inflated with a null parent and then set as the content view, so the views
        // are looked up on this inflated view.
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_approve_todo_comment, null)
        setContentView(view)

        val tvCancel: AppCompatTextView = view.findViewById(R.id.tv_cancel)
        tvCancel.setOnClickListener {
            dismiss()
        }
        val tvFeedback = view.findViewById<AppCompatTextView>(R.id.tv_feedback)
        tvFeedback.setOnClickListener {
            // The text is read at click time, not when the dialog is created. An empty field
            // passes "".
            listener.onConfirmClick(view.findViewById<AppCompatEditText>(R.id.et_comment)?.text.toString())
        }

    }


    interface CallbackListener{
        /**
         * 确认反馈点击
         */
        fun onConfirmClick(comment:String)
    }

}
