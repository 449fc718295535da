/*
 * Shows a ListView of options below an anchor view, plus an empty area that closes the popup when
 * tapped. The constructor inflates the layout and wires up the views. The adapter and item
 * listener can be set at any time and are pushed into the ListView whenever it exists. Before
 * showing, the window can be resized: the anchor-width variant matches the anchor's width and
 * styles the background, and the drop-down overrides set the height to the space left below the
 * anchor on some API levels. performItemClick fires a row's click from code while the popup is
 * visible.
 */
package cn.com.talletia.ztetask.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.talletia.ztetask.R;

/**
 * 功能描述：
 * 下拉弹窗
 */
public class SpineerPopWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private View contentView;
    private ListAdapter mAdapter;
    ListView listView;
    TextView mTvEmptyArea;
    /**
     * Held in a field so it can also be applied in initView.
     */
    private AdapterView.OnItemClickListener mItemClickListener;

    public SpineerPopWindow(Context context) {
        super(context);
        this.mContext = context;
        this.init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        this.contentView = LayoutInflater.from(this.mContext).inflate(R.layout.popwindow_spineer, null);
        this.setContentView(this.contentView);
        // By default the window fills the whole width and height.
        // showAsDropDownWithAnchorWidth narrows the width.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup takes focus and accepts touches inside and outside its area.
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        // A transparent background lets the full-size window show what lies behind it, so only the
        // list and the empty area draw.
        this.setBackgroundDrawable(ContextCompat.getDrawable(this.mContext, R.color.transparent));
        this.initView(this.contentView);
        this.initEvent();
    }

    public View getContentView() {
        return this.contentView;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        this.listView = view.findViewById(R.id.spineer_list);
        this.mTvEmptyArea = view.findViewById(R.id.tv_empty_area);
        // Both values are still null here because init runs from the constructor; setAdapter and
        // setOnItemClickListener apply the real ones afterwards.
        this.listView.setAdapter(this.mAdapter);
        this.listView.setOnItemClickListener(this.mItemClickListener);
    }

    private void initEvent() {
        this.mTvEmptyArea.setOnClickListener(this);
    }

    /**
     * Returns whether the popup was showing, even when no listener is set and nothing is called.
     */
    public boolean performItemClick(int position) {
        if (this.isShowing()) {
            if (this.mItemClickListener != null) {
                ListView listView = this.listView;
                // Turns the adapter position into an index among visible children. For example,
                // with first visible row 3 and position 5 the child is 2. For a row scrolled off
                // screen, getChildAt gives null and the listener receives a null view.
                View child = listView.getChildAt(position - listView.getFirstVisiblePosition());
                ListAdapter adapter = listView.getAdapter();
                this.mItemClickListener.onItemClick(listView, child, position, adapter.getItemId(position));
            }

            return true;
        } else {
            return false;
        }
    }


    public void setAdapter(ListAdapter adapter) {
        this.mAdapter = adapter;
        if (null != this.listView) {
            this.listView.setAdapter(this.mAdapter);
        }

    }

    public ListAdapter getAdapter() {
        return this.mAdapter;
    }


    public void setOnItemClickListener(@Nullable AdapterView.OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
        if (null != this.listView) {
            this.listView.setOnItemClickListener(this.mItemClickListener);
        }

    }

    public void showAsDropDown(View anchor) {
        // Only on API 24 exactly, the height becomes the screen height minus the anchor's bottom
        // edge. For example, on a 1920 px screen with the anchor bottom at 400, the height is
        // 1520, the space below the anchor.
        if (Build.VERSION.SDK_INT == 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;

            this.setHeight(h);
        }

        super.showAsDropDown(anchor);
    }

    public void showAsDropDownWithAnchorWidth(View anchor) {
        if (null == anchor) {
            return;
        }

        // Uses the anchor's current width, so an anchor not yet laid out gives width 0.
        this.setWidth(anchor.getWidth());
        // From API 21, elevation draws a shadow around a white, unpadded content area. Older
        // versions have no elevation, so a light gray background shows through a small side and
        // bottom padding as a border.
        if (Build.VERSION.SDK_INT >= 21) {
            this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            this.getContentView().setPadding(0, 0, 0, 0);
            this.setElevation(10.0F);
        } else {
            this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f2f2f2")));
            this.getContentView().setPadding(2, 0, 2, 1);
        }

        // Goes through the one-argument override, so its API 24 height rule applies here too.
        this.showAsDropDown(anchor);
    }

    public void showAsDropDown(View parent, int xoff, int yoff) {
        // Unlike the one-argument variant, this applies on API 24 and above. The offsets do not
        // enter the height, so yoff 50 does not shrink h.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            parent.getGlobalVisibleRect(rect);
            int h = parent.getResources().getDisplayMetrics().heightPixels - rect.bottom;

            this.setHeight(h);
        }

        super.showAsDropDown(parent, xoff, yoff);
    }

    @Override
    public void onClick(View view) {
        // Taps on the empty area close the popup; list rows go to the item listener instead.
        if (view.getId() == R.id.tv_empty_area) {
            this.dismiss();
        }
    }
}
