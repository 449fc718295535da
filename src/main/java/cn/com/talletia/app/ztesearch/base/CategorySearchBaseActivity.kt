/*
 * Base for the category search screens. onCreate reads the keyword and space id extras and
 * subscribes to the event bus, so any posted FinishEvent closes every such screen still alive. A
 * touch-down outside a focused EditText hides the soft keyboard, and the touch is then dispatched
 * as usual.
 */
package cn.com.talletia.app.ztesearch.base

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import cn.com.talletia.app.ztesearch.event.FinishEvent
import cn.com.talletia.framework.base.templates.BaseActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 公用类:
 * 处理键盘隐藏与关闭事件
 */
abstract class CategorySearchBaseActivity : BaseActivity() {
    protected var mKeywords: String? = ""
    protected var mSpaceId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        intent?.also {
            // getStringExtra returns null for a missing extra and replaces the empty default,
            // which is why the fields are nullable.
            mKeywords = it.getStringExtra("extra_keywords")
            mSpaceId = it.getStringExtra("extra_space_id")
        }
    }

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        if (me.action == MotionEvent.ACTION_DOWN) {
            currentFocus.apply {
                // The !! below is reached only for a non-null EditText, because the check returns
                // false for null.
                if (isShouldHideKeyboard(this, me)) {
                    hideKeyboard(this!!.windowToken)
                }
            }
        }
        // The event is always passed on, so the tap still reaches its target after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(me)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityFinishEvent(event: FinishEvent) {
        finish()
    }



    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
     *
     * @param v        当前点击事件的View
     * @param event    TouchEvent
     * @return 是否隐藏键盘
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left: Int = leftTop[0]
            val top: Int = leftTop[1]
            val bottom: Int = top + v.height
            val right: Int = left + v.width
            // Strict comparisons treat the edges as outside. For a field at (10,100) sized 200x50,
            // the keyboard stays only for 10<x<210 and 100<y<150, so a tap at (220,120) returns
            // true.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard(token: IBinder?) {
        token?.also {
            val inputMethodManager: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in onCreate, so a destroyed screen receives no further
        // FinishEvent.
        EventBus.getDefault().unregister(this)
    }
}
