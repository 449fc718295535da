package cn.com.talletia.android.resource;

import android.content.Context;

/**
 * The skin's resources: the app has one skin, its own resources.
 */
public class SkinResource extends BaseResource {

    public SkinResource(Context context) {
        super(context);
    }
}
