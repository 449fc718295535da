/*
 * Converts between dp, sp and px using the system display metrics rather than any activity's
 * resources.
 */
package cn.com.talletia.ztetask.widget;

import android.content.res.Resources;

/**
 * @description 单位换算
 */
public class EasyDensityUtil {

    public static float dp2px(float dp) {
        // Adding 0.5 lets an int cast round to nearest; for example, at density 2.0, 10 dp gives
        // 20.5, which casts to 21.
        return (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dp(float px) {
        // The 0.5 is added after dividing, so at density 2.0, 20 px returns 10.5.
        return (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float px2sp(float px) {
        return (px /Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float sp2px(float sp) {
        return (sp *Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
