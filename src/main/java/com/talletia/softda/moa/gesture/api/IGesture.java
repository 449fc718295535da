package com.talletia.softda.moa.gesture.api;

import android.app.Activity;
import android.widget.ImageView;

/**
 * 定义手势模块的接口
 */
public interface IGesture
{
    /**
     * @param activity Activity
     */
    public void showGesture(Activity activity);
    
    /**
     * @param activity Activity
     * @param avatarView ImageView
     */
    public void showGestureWithIcon(Activity activity, ImageView avatarView);
    
    /**
     * 获取标题文字
     * @return String Title
     */
    public String getTitle();
}
