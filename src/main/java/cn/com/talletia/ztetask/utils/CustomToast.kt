/*
 * Builds a centered toast from a custom layout that shows a text and one of two icons. Instances
 * come only from makeText, which calls the private constructor. The constructor inflates the view,
 * picks the icon and configures a Toast, and show and cancel just forward to that Toast.
 */
package cn.com.talletia.ztetask.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import cn.com.talletia.ztetask.R

/**
 * 自定义toast---带 正确/错误 图标
 */
class CustomToast {
    /**
     * The constructor assigns this once, to a non-null Toast.
     */
    private val mToast: Toast?

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param text 文本内容
     * @param duration 显示时长
     * @param isRightIcon 是否显示正确图标
     */
    private constructor(context: Context, text: String, duration: Int,isRightIcon:Boolean) {
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.view_custom_right_toast, null)
        val imgTv: TextView = view.findViewById(R.id.custom_toast_img)
        val textTv: TextView = view.findViewById(R.id.custom_toast_text)
        // true picks the check icon and false the member-delete icon. ToastUtil passes false for
        // its error toasts.
        if (isRightIcon) {
            imgTv.setBackgroundResource(R.drawable.icon_toast_right)
        } else {
            imgTv.setBackgroundResource(R.drawable.ic_team_member_del)
        }
        textTv.setText(text)
        val toast = Toast(context)
        mToast = toast
        toast.setDuration(duration)
        // Zero offsets keep the toast at the exact screen center.
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.setView(view)
    }

    /**
     * 显示Toast
     */
    fun show() {
        mToast?.show()
    }

    /**
     * 隐藏Toast
     */
    fun cancel() {
        mToast?.cancel()
    }

    companion object {

        /**
         * 获取CustomToast
         *
         * @param context 上下文
         * @param text 文本内容
         * @param duration 显示时长
         * @param isRightIcon 是否显示正确图标
         */
        fun makeText(context: Context, text: String, duration: Int,isRightIcon: Boolean): CustomToast {
            return CustomToast(context, text, duration,isRightIcon)
        }
    }
}
