/*
 * A FrameLayout that gives its content a card look: a nine-patch background decoded from a
 * drawable resource, plus fixed padding. Both constructors apply these through the same initView,
 * and the class has no other behavior.
 */
package cn.com.talletia.app.work.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.talletia.app.work.R;

public class WorkCardView extends FrameLayout {
    public WorkCardView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public WorkCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    private void initView(Context context) {
        Resources resources = context.getResources();

        // 点九图背景
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.work_icenter_card_bg);
        // getNinePatchChunk supplies the stretch and padding data, so the resource must be a
        // compiled nine-patch for the chunk to be present.
        NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk());
        NinePatchDrawable drawable = new NinePatchDrawable(resources, patch);
        setBackground(drawable);

        // 手动设置内边距
        DisplayMetrics dm = resources.getDisplayMetrics();
        // The results are cast to int and so truncated; at density 1.5 the values give 18 px at
        // the sides, 15 px at the top and 21 px at the bottom.
        int horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
        int topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        int bottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, dm);
        // This runs after setBackground because setting a drawable that carries its own padding,
        // as a nine-patch does, can replace the view's padding.
        setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
    }
}
