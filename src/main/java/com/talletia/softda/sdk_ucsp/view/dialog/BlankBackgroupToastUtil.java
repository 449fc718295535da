package com.talletia.softda.sdk_ucsp.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.R;

/**
 * A long toast in the middle of the screen on a dark card (readable over video).
 */
public class BlankBackgroupToastUtil
{
    public static void showLongToast(Context context, String text)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_conf_blank_background, null);
        ((TextView) view.findViewById(R.id.tv_toast_text)).setText(text);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
