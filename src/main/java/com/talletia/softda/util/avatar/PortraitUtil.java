package com.talletia.softda.util.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.talletia.softda.DataCacheService;
import com.talletia.softda.R;
import com.talletia.softda.util.SystemUtil;

import java.io.File;

/**
 * Head pictures in the softda screens: the user's cached or stored picture, else a default.
 */
public class PortraitUtil
{
    /** Shows the head picture of the user (URI or account), or the default one. */
    public static void fillIcenterPortrait(Context context, String uri, ImageView view)
    {
        Bitmap bitmap = DataCacheService.getHeadBitmap(uri == null ? null : SystemUtil.constructSipAccountIfNeed(uri));
        if (bitmap != null)
        {
            view.setImageBitmap(bitmap);
        }
        else
        {
            view.setImageResource(R.drawable.softda_default_portrait);
        }
    }

    public static void fillIcenterPortrait(Context context, int resId, ImageView view)
    {
        view.setImageResource(resId);
    }

    /** Shows the logo of the public account from its file, or the default picture. */
    public static void fillIcenterPubAccountPortrait(Context context, String uri, String logoPath, ImageView view)
    {
        Bitmap logo = logoPath != null && new File(logoPath).isFile() ? BitmapFactory.decodeFile(logoPath) : null;
        if (logo != null)
        {
            view.setImageBitmap(logo);
        }
        else
        {
            view.setImageResource(R.drawable.softda_default_portrait);
        }
    }
}
