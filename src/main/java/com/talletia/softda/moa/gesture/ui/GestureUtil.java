package com.talletia.softda.moa.gesture.ui;

/**
 * Small checks of the gesture screens.
 */
final class GestureUtil
{
    private GestureUtil()
    {
    }

    /** True for null or "": no gesture drawn yet. */
    static boolean isEmpty(String gesture)
    {
        return gesture == null || gesture.length() == 0;
    }
}
