/*
 * Holds window setup for edge-to-edge screens and the mapping from fetched discover content to
 * typed list items. needSupportNotch calls setContentView itself after preparing the window, so it
 * replaces the activity's own call. createMultiItemFromResultList picks a view type for each entry
 * from its text and picture count, then wraps it through createItem.
 */
package com.talletia.ztebigzee.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.annotation.LayoutRes

import com.talletia.ztebigzee.bean.DiscoverContent
import com.talletia.ztebigzee.bean.DiscoverItem
import com.talletia.ztebigzee.bean.IMG_CONTENT
import com.talletia.ztebigzee.bean.IMG_MORE
import com.talletia.ztebigzee.bean.NO_CONTENT

@SuppressLint("ObsoleteSdkInt")
fun needSupportNotch(actvity: Activity, @LayoutRes contentLayout: Int, fitsSystemWindows: Boolean) {
    // On API 21 and up, the window is sized to the display's real size and laid out behind
    // transparent status and navigation bars. The translucent flags are cleared first because they
    // stop the bar colors from taking effect.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val window: Window = actvity.window;
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        );

        val display: Display = actvity.windowManager.defaultDisplay;
        val point = Point();
        display.getRealSize(point);
        window.setLayout(point.x, point.y);

        val decorView = window.decorView;
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT;
    }
    actvity.setContentView(contentLayout);
    try {
        // This runs after setContentView because the content root has no child before then. The
        // flag is set on the root of the inflated layout. Any failure, such as a root that is not
        // a ViewGroup, is swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val rootView: ViewGroup = actvity.findViewById<View>(android.R.id.content) as ViewGroup;
            if (rootView.childCount > 0) {
                val childAt = rootView.getChildAt(0);
                (childAt as ViewGroup).setFitsSystemWindows(fitsSystemWindows);
            }
        }
    } catch (e: Exception) {
    }
};

fun createItem(itemType: Int, discoverContent: DiscoverContent?): DiscoverItem {
    return DiscoverItem(itemType, discoverContent);
}

fun createFixedItem(itemType: Int): DiscoverItem {
    return DiscoverItem(itemType, null)
}

/**
 * Null or empty input gives a new empty list. Null text is treated as "" and null pictures as
 * zero. When StringUtils.isEmpty reports the text empty, 0 to 2 pictures give NO_CONTENT and 3 or
 * more give IMG_MORE. Otherwise the entry is IMG_CONTENT whatever its count; for example, text
 * with 5 pictures is IMG_CONTENT.
 */
fun createMultiItemFromResultList(contentList: List<DiscoverContent>?): List<DiscoverItem> {
    if (isEmpty(contentList)) {
        return ArrayList();
    }
    val resultList = arrayListOf<DiscoverItem>();
    contentList?.forEach continuing@{
        var content: String = it.content ?: ""
        var urls: List<String> = it.pictureUrls ?: arrayListOf()
        if (StringUtils.isEmpty(content) && urls.size <= 2) {
            resultList.add(createItem(NO_CONTENT, it))
        } else if (StringUtils.isEmpty(content) && urls.size >= 3) {
            resultList.add(createItem(IMG_MORE, it))
        } else {
            resultList.add(createItem(IMG_CONTENT, it))
        }
    }
    return resultList;
}
