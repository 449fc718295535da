/*
 * Applies the same per-side spacing from a caller-supplied map to every item. The map is held by
 * reference and read on each getItemOffsets call, so edits made to it after construction apply on
 * the next layout.
 */
package com.talletia.softda.sdk_ucsp.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

/**
 * Space around each item of a list, by side: the map holds the sides it sets ("top_decoration",
 * "left_decoration", "right_decoration", "bottom_decoration") in pixels.
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration
{
    public static final String TOP_DECORATION = "top_decoration";
    public static final String LEFT_DECORATION = "left_decoration";
    public static final String RIGHT_DECORATION = "right_decoration";
    public static final String BOTTOM_DECORATION = "bottom_decoration";

    private final Map<String, Integer> spaceValueMap;

    public RecyclerViewSpacesItemDecoration(Map<String, Integer> spaceValueMap)
    {
        this.spaceValueMap = spaceValueMap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // A missing key gives null and leaves that side of outRect unchanged; the null checks
        // avoid unboxing a missing value. Example: top 8 and bottom 8 put 16 px between two
        // stacked items, because each item adds its own space.
        Integer top = spaceValueMap.get(TOP_DECORATION);
        Integer left = spaceValueMap.get(LEFT_DECORATION);
        Integer right = spaceValueMap.get(RIGHT_DECORATION);
        Integer bottom = spaceValueMap.get(BOTTOM_DECORATION);
        if (top != null)
        {
            outRect.top = top;
        }
        if (left != null)
        {
            outRect.left = left;
        }
        if (right != null)
        {
            outRect.right = right;
        }
        if (bottom != null)
        {
            outRect.bottom = bottom;
        }
    }
}
