/*
 * Plain LinearLayout with only the XML constructors, so it can be inflated from a layout but not
 * built from a Context alone.
 */
package cn.com.talletia.ztetask.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * @description 线性布局基类 of {@link EasyLinearLayout}.
 */
public class EasyLinearLayoutManager extends LinearLayout {

    public EasyLinearLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
