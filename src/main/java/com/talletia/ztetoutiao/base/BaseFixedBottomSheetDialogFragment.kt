/*
 * Bottom-sheet dialog fragment that shows layout_menu_config in a sheet stretched to the window
 * height and kept expanded. onCreateDialog builds the dialog, captures the sheet's
 * BottomSheetBehavior and the current orientation, then applies the sizing. onConfigurationChanged
 * applies it again when the orientation changes. onStart expands the sheet each time it is shown,
 * and a behavior callback snaps the sheet back to expanded as soon as a drag starts.
 */
package com.talletia.ztetoutiao.base

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talletia.ztetoutiao.R

/**
 * <p>Description:
 * 解决:BottomSheetDialogFragment 继承后怎么设置是全屏（铺满屏幕）的问题 </p>
 */
open class BaseFixedBottomSheetDialogFragment : BottomSheetDialogFragment() {
    protected var mBehavior: BottomSheetBehavior<View>? = null
    /**
     * Holds 0 when the activity or its configuration is unavailable; compared against each new
     * configuration to detect rotation.
     */
    protected var lastOrientation = 0
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to a context when the dialog is created.
        val dialog = BottomSheetDialog(this.context!!, R.style.configDialogStyle)
        val view = View.inflate(this.context, R.layout.layout_menu_config, null)
        dialog.setContentView(view)
        lastOrientation = activity?.resources?.configuration?.orientation?:0
        // The parent set up by setContentView is the sheet container; BottomSheetBehavior.from
        // throws if that view's layout params carry no bottom-sheet behavior.
        mBehavior = BottomSheetBehavior.from(view.parent as View)
        needHeightChanged(dialog);
        return dialog
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            // Only a real change, e.g. portrait to landscape, resizes the sheet; other
            // configuration changes leave it untouched.
            if (lastOrientation != newConfig.orientation) {
                lastOrientation = newConfig.orientation
                needHeightChanged(this.dialog)
            }
        }catch (e:Exception){

        }

    }

    /**
     * Does nothing when the dialog, its window or the design_bottom_sheet view is missing.
     */
    private fun needHeightChanged(dialog: Dialog?) {
        var bottomSheet: View? = null
        var window: Window? = null
        if(dialog != null) {
            window = dialog.window
        }
        if(dialog != null && window != null) {
            bottomSheet = window.findViewById(R.id.design_bottom_sheet);
        }
        bottomSheet?.apply sheet@{
            setBackgroundResource(android.R.color.transparent)
            mBehavior?.setSkipCollapsed(true)
            mBehavior?.isHideable = true
            mBehavior?.setBottomSheetCallback(mBottomSheetBehaviorCallback)
            this.layoutParams.apply {
                // The sheet fills the window.
                height = ViewGroup.LayoutParams.MATCH_PARENT
                this@BaseFixedBottomSheetDialogFragment.view?.apply {
                    // Posted so the fragment view's height is read after the next layout pass; if
                    // there is no view by then the peek height becomes 0.
                    post {
                        mBehavior?.setPeekHeight(this@BaseFixedBottomSheetDialogFragment.view?.height ?: 0)
                    }
                }
                // Assigning the params back requests a new layout, so the MATCH_PARENT height
                // takes effect.
                this@sheet.layoutParams = this
            }
        }
    }

    override fun onStart() {
        super.onStart()
        mBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED);
    }


    private val mBottomSheetBehaviorCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Any drag is turned back into the expanded state, so the user cannot pull the
                // sheet down to collapse or hide it.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) { //对拖动状态进行处理
                    mBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
}
