/*
 * Inflates the confirm layout and wires its two buttons: OK forwards to the listener passed to
 * setOnConfirmClickListener, and Cancel dismisses the dialog. The listener lives only in a field,
 * so a fragment recreated by the system has none until it is set again.
 */
package com.example.ztefavorite.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.example.ztefavorite.R

/**
 * 取消收藏的确认框：确认交给调用方，取消关闭对话框
 */
class FavoriteConfirmDialogFragment : DialogFragment() {

    private var confirmListener: View.OnClickListener? = null

    companion object {
        fun getInstance(): FavoriteConfirmDialogFragment = FavoriteConfirmDialogFragment()
    }

    fun setOnConfirmClickListener(confirmListener: View.OnClickListener) {
        this.confirmListener = confirmListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_favorite_confirm, container, false)
        // OK does not dismiss the dialog; if the dialog should close, the listener must do it.
        view.findViewById<TextView>(R.id.tvFavoriteConfirmOk).setOnClickListener { v ->
            confirmListener?.onClick(v)
        }
        view.findViewById<TextView>(R.id.tvFavoriteConfirmCancel).setOnClickListener { dismiss() }
        return view
    }
}
