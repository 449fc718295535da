/*
 * Shows a toast built from a custom layout instead of the default toast look. The private
 * constructor inflates the layout, fills in the icon and text, and configures a Toast centered on
 * the screen. makeText is the only way to get an instance. Callers then call show or cancel on the
 * returned object.
 */
package com.talletia.ztebigzee.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.talletia.ztebigzee.R

class CustomToast private constructor(context: Context, text: String, duration: Int, isRightIcon: Boolean) {
    private var mToast: Toast? = null

    companion object {
        fun makeText(context: Context, text: String, duration: Int, isRightIcon: Boolean): CustomToast {
            return CustomToast(context, text, duration, isRightIcon)
        }
    }

    init {
        // The layout is inflated with no parent, so layout parameters on the layout's root are not
        // applied.
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_custom_right_toast, null)
        val textImg = view.findViewById<View>(R.id.custom_toast_img) as TextView
        val textNote = view.findViewById<View>(R.id.custom_toast_text) as TextView
        // True sets icon_toast_right and false sets ic_team_member_del as the background of the
        // icon text view.
        if (isRightIcon) {
            textImg.setBackgroundResource(R.drawable.icon_toast_right)
        } else {
            textImg.setBackgroundResource(R.drawable.ic_team_member_del)
        }
        textNote.text = text
        mToast = Toast(context)
        mToast!!.duration = duration
        mToast!!.setGravity(Gravity.CENTER, 0, 0)
        mToast!!.view = view
    }

    fun show() {
        if (mToast != null) {
            mToast!!.show()
        }
    }

    fun cancel() {
        if (mToast != null) {
            mToast!!.cancel()
        }
    }
}
