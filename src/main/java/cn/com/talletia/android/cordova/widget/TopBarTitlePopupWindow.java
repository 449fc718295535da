/*
 * A dropdown menu popup that lists TopBarActionItem rows in a ListView and opens just below an
 * anchor view. Callers change the items with addAction, cleanAction or setMenusValues, and each of
 * these sets a dirty flag. show() rebuilds the adapter only while that flag is set, so changes
 * appear on the next show. Tapping a row first dismisses the popup and then passes the item and
 * its position to the registered listener. dismiss() also sets the activity window's alpha back to
 * 1.0.
 */
package cn.com.talletia.android.cordova.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.talletia.android.cordova.R;
import cn.com.talletia.android.cordova.adapter.TopBarMenuAdapter;
import cn.com.talletia.android.cordova.plugin.model.TopBarActionItem;
import cn.com.talletia.android.cordova.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗box
 * <p/>
 */
public class TopBarTitlePopupWindow extends PopupWindow {
    List<TopBarActionItem> mActionItems;
    OnItemOnClickListener mItemOnClickListener;
    private Activity activity;
    /**
     * Pixel offset that show() subtracts from the screen width to place the popup horizontally.
     */
    protected final int LIST_PADDING = 250;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private int mScreenWidth, mScreenHeight;
    private int popupGravity = Gravity.NO_GRAVITY;
    private ListView mListView;
    /**
     * True when mActionItems has changed since the adapter was last built; show() checks it.
     */
    private boolean mIsDirty;

    public TopBarTitlePopupWindow(Activity activity) {
        this(activity, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 功能描述:构造函数
     *
     * @param activity activity环境
     * @param width    宽
     * @param height   高
     */
    public TopBarTitlePopupWindow(Activity activity, int width, int height) {
        mActionItems = new ArrayList<TopBarActionItem>();
        this.activity = activity;
        // 设置可以获得焦点
        setFocusable(true);
        // 设置弹窗内可点击
        setTouchable(true);
        // 设置弹窗外可点击
        setOutsideTouchable(true);
        mScreenWidth = ScreenUtil.getScreenWidth(activity
                .getApplicationContext());
        mScreenHeight = ScreenUtil.getScreenHeight(activity
                .getApplicationContext());
        // 设置弹窗的宽度和高度
        setWidth(width);
        setHeight(height);
        // A non-null background lets PopupWindow handle outside touches and the back key to
        // dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        // 设置弹窗的布局界面
        setAnimationStyle(R.style.AnimTools);
        // The layout is inflated with a null parent, so the root layout params in the XML are not
        // applied.
        setContentView(LayoutInflater.from(activity.getApplicationContext()).inflate(
                R.layout.title_popup, null));
        initUI();
    }


    private void initUI() {
        mListView = (ListView) getContentView().findViewById(R.id.title_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Dismissing before the callback means the listener always runs with the popup
                // already closed.
                dismiss();

                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }

            }
        });

    }

    /**
     * 给listview填充数据
     */
    private void populateActions() {
        // The adapter wraps whatever list mActionItems refers to at this moment, including a list
        // handed in through setMenusValues.
        mIsDirty = false;

        TopBarMenuAdapter adapter = new TopBarMenuAdapter(activity.getApplicationContext(), R.layout.action_item, mActionItems);
        mListView.setAdapter(adapter);


    }

    public void addAction(TopBarActionItem action) {
        // Null actions are ignored. Duplicates are kept and shown as separate rows.
        if (action != null) {
            mActionItems.add(action);
            mIsDirty = true;
        }
    }

    public void cleanAction() {
        // Clearing an already empty list leaves the dirty flag unchanged.
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
            mIsDirty = true;
        }
    }

    /**
     * 关闭弹窗
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Alpha is set back to 1.0 on every dismiss, including the dismiss triggered by an item
        // click.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
    }

    public TopBarActionItem getAction(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index < 0 || index >= mActionItems.size()) {
            return null;
        }
        return mActionItems.get(index);
    }

    /**
     * 设置菜单项点击监听器
     *
     * @param listener
     */
    public void setItemOnClickListener(OnItemOnClickListener listener) {
        this.mItemOnClickListener = listener;
    }

    /**
     * Marks the items dirty so the ListView picks up this list on the next show.
     */
    public void setMenusValues(List<TopBarActionItem> menus) {
        // The list is kept by reference, so later addAction or cleanAction calls change the
        // caller's list too.
        this.mActionItems = menus;
        mIsDirty = true;
    }

    /**
     * 功能描述：弹窗展示
     *
     * @param anchor
     */
    public void show(View anchor) {

        // The anchor's screen position fills mRect, and mRect.bottom sets the popup's top edge.
        // For example, an anchor at y 100 with height 120 gives y = 220 + 15 = 235.
        anchor.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(),
                mLocation[1] + anchor.getHeight());
        if (mIsDirty) {
            populateActions();
        }
        // With the default WRAP_CONTENT, getWidth() returns -2, so on a 1080-wide screen x = 1080
        // - 250 - (-1) = 831. A fixed width of 400 gives x = 1080 - 250 - 200 = 630.
        showAtLocation(anchor, popupGravity,
                mScreenWidth - LIST_PADDING - (getWidth() / 2), mRect.bottom + 15);
    }

    /**
     * @ClassName: OnItemOnClickListener
     */
    public interface OnItemOnClickListener {
        public void onItemClick(TopBarActionItem item, int position);
    }
}
