package cn.com.talletia.ztetask.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * All behaviour comes from EasyRecyclerViewManager; this is the class the layouts name.
 */
public class EasyRecyclerView extends EasyRecyclerViewManager {

    public EasyRecyclerView(Context context) {
        super(context);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
