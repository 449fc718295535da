/*
 * Builds a PopupWindow whose items are inflated in a loop, each given an id from ITEM_IDS and the
 * same click listener. The general constructor takes icons, labels and a listener from the caller.
 * The url constructor supplies two fixed items and its own listener, which copies the url or opens
 * it outside the app. showPopWindow toggles the menu under an anchor, and the two other show
 * methods just call it.
 */
package com.talletia.softda.moa.pubaccount.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.R;
import com.talletia.softda.util.UcsLog;

/**
 * The drop-down action menu under a screen's title bar. Item i shows icons[i] and labels[i] and
 * carries the id ll_popupwindow_item(i+1), so the listener tells the items apart by view id.
 * The link-page form has its own two items: copy the link, open it in the browser.
 */
public class ActionPopWindow extends PopupWindow
{
    private static final String TAG = "ActionPopWindow";

    /**
     * Caps the menu at three items; listeners match taps against these ids.
     */
    private static final int[] ITEM_IDS = { R.id.ll_popupwindow_item1, R.id.ll_popupwindow_item2,
            R.id.ll_popupwindow_item3 };

    private final Context context;

    public ActionPopWindow(Context context, int[] icons, int[] labels, View.OnClickListener listener)
    {
        super(context);
        this.context = context;
        init(icons, labels, listener);
    }

    public ActionPopWindow(Context context, final String url)
    {
        super(context);
        this.context = context;
        int[] icons = { R.drawable.icon_copy_link, R.drawable.icon_open_browser };
        int[] labels = { R.string.pubacc_copy_link, R.string.pubacc_open_in_browser };
        init(icons, labels, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closed first, so the menu is gone before the toast or the other app appears.
                dismiss();
                if (v.getId() == R.id.ll_popupwindow_item1)
                {
                    ClipboardManager clipboard = (ClipboardManager)ActionPopWindow.this.context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
                    Toast.makeText(ActionPopWindow.this.context, R.string.pubacc_link_copied, Toast.LENGTH_SHORT).show();
                }
                else if (v.getId() == R.id.ll_popupwindow_item2 && url != null)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Needed because the context may not be an Activity, and starting an activity
                    // from a non-Activity context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try
                    {
                        ActionPopWindow.this.context.startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        UcsLog.e(TAG, "open url exception[" + e + "]");
                    }
                }
            }
        });
    }

    private void init(int[] icons, int[] labels, View.OnClickListener listener)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout root = (LinearLayout)inflater.inflate(R.layout.view_action_popwindow, null);
        // Items beyond the shortest of icons, labels and ITEM_IDS are dropped: 4 icons and 2
        // labels give 2 items.
        int count = Math.min(Math.min(icons.length, labels.length), ITEM_IDS.length);
        for (int i = 0; i < count; i++)
        {
            // Inflated against root without attaching, so the item gets root's layout params
            // before addView.
            View item = inflater.inflate(R.layout.view_action_popwindow_item, root, false);
            item.setId(ITEM_IDS[i]);
            ((ImageView)item.findViewById(R.id.iv_popupwindow_icon)).setImageResource(icons[i]);
            ((TextView)item.findViewById(R.id.tv_popupwindow_text)).setText(labels[i]);
            item.setOnClickListener(listener);
            root.addView(item);
        }
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, together with outside touch, lets a tap outside or the back key close the
        // menu; the background drawable is transparent (color 0), so nothing shows behind the
        // items.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** Shows the menu under the anchor (the title bar), at its right end. */
    public void showPopWindow(View anchor)
    {
        // A second call while shown closes the menu, so the same button opens and closes it.
        if (isShowing())
        {
            dismiss();
        }
        else
        {
            // Gravity.END lines the menu up with the anchor's end edge.
            showAsDropDown(anchor, 0, 0, Gravity.END);
        }
    }

    public void showPopup(View anchor)
    {
        showPopWindow(anchor);
    }

    public void showPopupWindow(View anchor)
    {
        showPopWindow(anchor);
    }
}
