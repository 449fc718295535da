/*
 * Watches every global layout pass of this layout's view tree and decides whether a soft keyboard
 * is showing. It does this by comparing the display's pixel height with the bottom of the window's
 * visible frame. Each pass updates the public state fields and then notifies the listener, if one
 * is set.
 */
package cn.com.talletia.account.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * The keyboard counts as shown when the hidden band is taller than the screen height divided by
 * this value. On a 2000 px screen that means a band over 400 px.
 */
private const val AVERAGE = 5

/**
 * @description: 键盘显示、隐藏监听布局
 **/
class KeyboardLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr){

    var keyboardListener :KeyboardLayoutListener? = null
    /**
     * Only written while the keyboard is shown and never cleared on hide, so it keeps the last
     * measured keyboard height.
     */
    var keyboardHeight  = 0
    var isKeyboardActive  = false
        private set

    init {
        viewTreeObserver.addOnGlobalLayoutListener(KeyboardOnGlobalChangeListener())
    }

    interface KeyboardLayoutListener{
        /**
         * 键盘状态改变
         *
         * isActive = true 为显示状态；
         * isActive = false 为隐藏状态
         * */
        fun onKeyboardStateChanged(isActive:Boolean, keyboardHeight :Int)
    }

    private inner class KeyboardOnGlobalChangeListener : ViewTreeObserver.OnGlobalLayoutListener{

        internal var mRect = Rect()
        internal var mScreenHeight :Int = 0


        private fun getScreenHeight():Int{
            // The first positive reading is cached, so later changes to the display metrics are
            // not seen.
            if (mScreenHeight > 0){
                return mScreenHeight
            }
            mScreenHeight = context.resources.displayMetrics.heightPixels
            return mScreenHeight
        }

        override fun onGlobalLayout() {
            //获取当前根视图在屏幕上显示的大小
           getWindowVisibleDisplayFrame(mRect)
            // With a 2000 px screen and a visible bottom of 1200, this gives 800, which is over
            // 400, so the keyboard is active.
            val keyboardHeight = getScreenHeight() - mRect.bottom
            val isKeyboardActive  = abs(keyboardHeight) > getScreenHeight() / AVERAGE

            if (isKeyboardActive){
                this@KeyboardLayout.keyboardHeight = keyboardHeight
            }
            this@KeyboardLayout.isKeyboardActive = isKeyboardActive
            // The callback gets this pass's raw gap even when inactive, not the stored field.
            keyboardListener?.onKeyboardStateChanged(isKeyboardActive,keyboardHeight)

        }


    }

}
