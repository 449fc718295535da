package cn.com.talletia.android.resource;

import android.content.Context;
import android.content.res.Resources;

/**
 * The app's own resources, as the plug-in screens look them up.
 */
public class BaseResource extends Resources {

    public BaseResource(Context context) {
        super(context.getResources().getAssets(), context.getResources().getDisplayMetrics(),
                context.getResources().getConfiguration());
    }
}
