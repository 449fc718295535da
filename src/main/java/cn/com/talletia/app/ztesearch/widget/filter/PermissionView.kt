/*
 * A SparseArray maps each option view's id to its permission value. A click restyles the tapped
 * option as selected and reports its value, while setPermissionSelect only restyles. mTargetView
 * holds the one highlighted option.
 */
package cn.com.talletia.app.ztesearch.widget.filter

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.talletia.app.ztesearch.R

/**
 * Permission choice of the file filter: all files ("1") or only those the user may open ("2").
 */
class PermissionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var mTargetView: TextView? = null
    private var mListener: OnPermissionChangedListener? = null
    private val mSparseArray = SparseArray<String>()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_permission_category, this, true)
        mSparseArray.put(R.id.mPermissionAll, "1")
        mSparseArray.put(R.id.mPermissionReadable, "2")
        val parent = findViewById<ViewGroup>(R.id.mPermissionLayout)
        for (i in 0 until parent.childCount) {
            // Every child of the option row gets this handler and is cast to TextView, so that row
            // may contain only TextViews. An id that is not in the map reports "1".
            parent.getChildAt(i).setOnClickListener { v ->
                select(v as TextView)
                mListener?.onPermissionChaned(mSparseArray[v.id] ?: "1")
            }
        }
    }

    private fun select(view: TextView?) {
        // The old option is reset to the unselected colours before the new one is marked, so a
        // switch never leaves two highlighted.
        mTargetView?.setTextColor(ContextCompat.getColor(context, R.color.color_313B40))
        mTargetView?.setBackgroundResource(R.drawable.bg_filter_tag)
        mTargetView = view
        mTargetView?.setTextColor(ContextCompat.getColor(context, R.color.menu_text))
        mTargetView?.setBackgroundResource(R.drawable.bg_filter_item_blue)
    }

    fun setOnPermissionChangedListener(listener: OnPermissionChangedListener?) {
        mListener = listener
    }

    /** Shows [permission] as the chosen one. */
    fun setPermissionSelect(permission: String) {
        val index = mSparseArray.indexOfValue(permission)
        // A value that is not found selects null, which clears the highlight. The listener is not
        // called from here.
        select(if (index == -1) null else findViewById<TextView>(mSparseArray.keyAt(index)))
    }

    interface OnPermissionChangedListener {
        fun onPermissionChaned(permission: String)
    }
}
