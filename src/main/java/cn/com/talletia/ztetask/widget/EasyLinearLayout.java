/*
 * A subclass of EasyLinearLayoutManager with only the attribute-taking constructors. It can be
 * inflated from XML, but there is no single-Context constructor for building it in code.
 */
package cn.com.talletia.ztetask.widget;

import android.content.Context;
import android.util.AttributeSet;

public class EasyLinearLayout extends EasyLinearLayoutManager {


    public EasyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
