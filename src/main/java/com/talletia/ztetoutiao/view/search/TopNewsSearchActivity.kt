/*
 * Hosts the news search screen. On creation it sets the layout, calls setClicked(true), records a
 * search-icon click event and loads TopNewsSearchFragment as the root fragment into
 * R.id.top_news_search. Every touch-down is checked before normal dispatch: if an EditText has
 * focus and the touch lands outside it, hideInput is called on that field.
 */
package com.talletia.ztetoutiao.view.search

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import cn.com.talletia.framework.base.templates.BaseActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.talletia.ztetoutiao.R
import com.talletia.ztetoutiao.track.EventType
import com.talletia.ztetoutiao.track.TrackManager
import com.talletia.ztetoutiao.utils.setClicked

import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/topNews/search")
class TopNewsSearchActivity : BaseActivity()  {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_headline_news_search)
        setClicked(true)
        // 埋点
        TrackManager.trackNormal(EventType.ICON_SEARCH_CLICK)
        loadRootFragment(R.id.top_news_search, TopNewsSearchFragment() as ISupportFragment)
    }
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            var v: View? = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                hideInput(v)
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev)
    }

    // 点击EditText控件以外的其他地方时，隐藏软键盘
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            // Edges are computed in window coordinates and compared exclusively. For example, with
            // left 100 and width 200, x = 150 is inside and returns false, while x = 300, which
            // sits on the right edge, counts as outside and returns true.
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        // If nothing has focus, or the focused view is not an EditText, the keyboard is left
        // alone.
        return false
    }
}
