/*
 * A compound button that pairs an ImageView and a TextView from an inflated layout and styles them
 * once in the constructor from the IconButton custom attributes: icon, title, text color and text
 * size. After construction, only the title text can be changed through a setter, while the icon is
 * reached through getIconView.
 */
package cn.com.talletia.app.work.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talletia.app.work.R;

public class IconButton extends FrameLayout {
    private ImageView mIcon;
    private TextView mTitle;

    private Drawable mButtonIcon;
    private String mButtonTitle;
    private int mTextColor = Color.BLACK;
    /**
     * Default size in sp; it is converted to pixels before being used as the attribute fallback.
     */
    private float mTextSize = 12;

    public IconButton(Context context) {
        this(context, null);
    }

    public IconButton(Context context, AttributeSet inflater) {
        super(context, inflater);
        LayoutInflater.from(context).inflate(R.layout.work_view_icon_button, this);
        mIcon = findViewById(R.id.iv_status_btn_icon);
        mTitle = findViewById(R.id.tv_status_btn_title);

        // 读出自定义属性
        TypedArray a = context.obtainStyledAttributes(inflater, R.styleable.IconButton);
        mTextColor = a.getColor(R.styleable.IconButton_ib_textColor, mTextColor);
        // getDimension returns pixels, so the 12 sp fallback is converted with the display metrics
        // first; at a scaled density of 2.0 it becomes 24 px.
        mTextSize = a.getDimension(R.styleable.IconButton_ib_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize, getResources().getDisplayMetrics()));
        mButtonTitle = a.getString(R.styleable.IconButton_ib_title);
        mButtonIcon = a.getDrawable(R.styleable.IconButton_ib_icon);
        // Every attribute is read before recycling, because the TypedArray must not be used
        // afterwards.
        a.recycle();

        // 设置图标和文本
        mIcon.setImageDrawable(mButtonIcon);
        mTitle.setText(mButtonTitle);
        // PX is used because mTextSize already holds pixels; passing it as sp would scale it a
        // second time.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTitle.setTextColor(mTextColor);
    }

    public ImageView getIconView() {
        return mIcon;
    }

    public void setText(CharSequence text) {
        mTitle.setText(text);
    }

}
