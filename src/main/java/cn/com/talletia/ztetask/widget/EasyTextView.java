package cn.com.talletia.ztetask.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * @description 带圆角纯色背景的TextView: the fill colour is set in code with setSolidColor.
 */
public class EasyTextView extends AppCompatTextView {

    private final GradientDrawable mBackground = new GradientDrawable();

    public EasyTextView(Context context) {
        this(context, null);
    }

    public EasyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackground.setCornerRadius(EasyDensityUtil.dp2px(3));
    }

    /**
     * Fills the rounded background with the given ARGB colour.
     */
    public void setSolidColor(int color) {
        mBackground.setColor(color);
        setBackground(mBackground);
    }
}
