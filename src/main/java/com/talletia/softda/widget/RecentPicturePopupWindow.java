/*
 * Shows a small, non-focusable popup holding one image, which ImageCacheUtil loads from
 * RecentImgBean.imgUrl. Tapping the image runs the click listener the caller supplies. The
 * constructor stores the image view and bean before initWidget starts the load, because the load
 * needs both. showPopupWindow then toggles the popup relative to a parent view.
 */
package com.talletia.softda.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talletia.softda.R;
import com.talletia.softda.image.download.ImageCacheUtil;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.GetImgUtils;

/**
 * 从本地最新图片弹出popupwindow
 */
public class RecentPicturePopupWindow extends PopupWindow {
    private Context mContext;
    private View conentView;
    private ImageView mImageView;
    private GetImgUtils.RecentImgBean mRecentImgBean;
    public RecentPicturePopupWindow(Context mContext, GetImgUtils.RecentImgBean recentImgBean, View.OnClickListener onClickListener) {
        this.mContext = mContext;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.view_recent_image_layout, null);
        mImageView = (ImageView)conentView.findViewById(R.id.image);
        mImageView.setOnClickListener(onClickListener);
        mRecentImgBean = recentImgBean;
        initWidget();
    }
    private void initWidget(){
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
        ImageCacheUtil.loadImage(mContext, mRecentImgBean.imgUrl, mImageView);
    }
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            int[] parentLocation = new int[2];
            parent.getLocationOnScreen(parentLocation);
            // With TOP|RIGHT gravity the x offset counts from the right edge. The popup sits
            // dip2px(12f) from the right and dip2px(115f) above the parent's top; for example, a
            // parent top at 800 px with 230 px for the second value gives y = 570.
            this.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, DisplayUtil.dip2px(12f), parentLocation[1] - DisplayUtil.dip2px(115f));
        } else {
            // Calling again while the popup is showing dismisses it, so this one method toggles
            // the popup.
            this.dismiss();
        }
    }
}
