/*
 * A long-press menu with a single delete entry that forwards the tap to the listener passed to
 * setDeleteClickListener. The listener is held only in a field, so a recreated fragment has none
 * until it is set again.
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
 * 长按收藏时的操作菜单：取消收藏
 */
class FavoriteOptionsDialogFragment : DialogFragment() {

    private var deleteClickListener: View.OnClickListener? = null

    companion object {
        fun getInstance(): FavoriteOptionsDialogFragment = FavoriteOptionsDialogFragment()
    }

    fun setDeleteClickListener(listener: View.OnClickListener) {
        deleteClickListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_favorite_options, container, false)
        // The tap goes only to the listener and does not dismiss the dialog; with no listener set,
        // nothing happens.
        view.findViewById<TextView>(R.id.tvFavoriteOptionDelete).setOnClickListener { v ->
            deleteClickListener?.onClick(v)
        }
        return view
    }
}
