/*
 * Hosts the favorite search screen and hides the soft keyboard when the user touches outside the
 * focused text field. ARouter injects searchType and dataType from the intent, and both go to the
 * FavoriteSearchFragment added on first creation; a watermark is drawn over
 * favoriteSearchWatermark. Every touch passes through dispatchTouchEvent. On ACTION_DOWN it checks
 * the focused view's bounds with isShouldHideKeyboard and, if the touch is outside them, hides the
 * keyboard through hideKeyboard before normal dispatch continues.
 */
package com.example.ztefavorite.ui

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import cn.com.talletia.framework.base.templates.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.example.ztefavorite.R
import com.example.ztefavorite.util.WaterUtils
import kotlinx.android.synthetic.main.activity_favorite_search.*
import kotlin.jvm.JvmField

@Route(path = "/zetfavorite/favoritesearch")
class FavoriteSearchActivity : BaseActivity() {

    /**
     * searchType and dataType stay null unless the launching intent carries string extras with
     * these names.
     */
    @JvmField
    @Autowired(name = "searchType")
    var searchType : String? = null
    @JvmField
    @Autowired(name = "dataType")
    var dataType : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ARouter.getInstance().inject(this)

        // ADJUST_PAN pans the window to keep the focused field visible when the keyboard opens,
        // instead of resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setContentView(R.layout.activity_favorite_search)
        /* 创建 FavoriteSearchFragment ，并将其添加到 FavoriteSearchActivity 中 */
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.flFavoriteSearchList,
                    FavoriteSearchFragment.newInstance(searchType, dataType)).commit();
        }

        WaterUtils.showWaterForView(favoriteSearchWatermark)
    }

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        if (me.action == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View
            val v = currentFocus
            if (isShouldHideKeyboard(v, me)) {
                hideKeyboard(v!!.windowToken)
            }
        }
        // Dispatch always continues, so the tap still reaches its target even when the keyboard
        // was just hidden.
        return super.dispatchTouchEvent(me)
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // Stays false when nothing has focus or the focused view is not an EditText, so the
        // keyboard is hidden only when an EditText has focus.
        var result = false
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            // Example: an EditText at window position (100, 200) sized 300x50 spans x 100 to 400
            // and y 200 to 250. A tap at (50, 220) is outside, so the result is true. The
            // comparisons are strict, so a tap exactly on an edge also counts as outside.
            if (event.x > left && event.x < right && event.y > top && event.y < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                result = false
            } else {
                result = true
            }
        }
        return result
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     * @param token 得到焦点View的token
     */
    private fun hideKeyboard(token: IBinder?) {
        // A null token means there is no window to hide the keyboard from, so nothing is done.
        if (token != null) {
            val im: InputMethodManager = getSystemService(
                    Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

}
