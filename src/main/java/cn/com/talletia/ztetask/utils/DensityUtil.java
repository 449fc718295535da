/*
 * Converts between dp, sp and pixel sizes using the system display metrics, and places a popup
 * next to an anchor view using the screen size from the anchor's context. There are two pairs of
 * dp conversions: one pair reads density on every call, the other uses a value cached when the
 * class loads.
 */
package cn.com.talletia.ztetask.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 单位转换相关工具类
 */
public class DensityUtil {

    /**
     * Read once at class load; dip2px and px2dip use it, while dp2px and px2dp re-read the metrics
     * on each call.
     */
    static float density = Resources.getSystem().getDisplayMetrics().density;


    /**
     * dp转px
     */
    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 10 dp
        // at density 2.75 gives 27.5 + 0.5, which truncates to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转dp
     */
    public static float px2dp(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (pxValue / scale);
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }

    public static float px2dip(float pxValue) {
        return pxValue / density;
    }

    /**
     * sp转px
     */
    public static float sp2px(float sp) {
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f;
    }

    /**
     * 计算弹窗位置
     */
    public static int[] calculatePopWindowPos(View anchorView, View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = getScreenHeight(anchorView.getContext());
        final int screenWidth = getScreenWidth(anchorView.getContext());
        // Measuring with 0, the unspecified spec, yields the popup's own preferred size.
        contentView.measure(0, 0);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            // Both branches align the popup's right edge with the screen's right edge.
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight(Context context) {
        final DisplayMetrics wm = context.getResources().getDisplayMetrics();
        return wm.heightPixels;
    }

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        final DisplayMetrics wm = context.getResources().getDisplayMetrics();
        return wm.widthPixels;
    }
}
