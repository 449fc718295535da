/*
 * A single-text button with a rounded solid background, styled in the constructor from the
 * WorkTodoButton custom attributes. Its background color goes through the overridden
 * setBackgroundColor, so both the constructor and later callers get a rounded shape rather than a
 * plain color fill. The text and text color can still be changed after construction.
 */
package cn.com.talletia.app.work.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import cn.com.talletia.app.work.R;

public class WorkTodoButton extends FrameLayout {
    private TextView mTitle;

    private String mButtonTitle;
    private int mBackgroundColor;
    private int mTextColor = Color.BLACK;
    /**
     * White is used when the backgroundColor attribute is absent.
     */
    private int mDefaultBg = Color.WHITE;
    private float mTextSize = 12;

    public WorkTodoButton(Context context) {
        this(context, null);
    }

    public WorkTodoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.work_view_todo_button, this);
        mTitle = findViewById(R.id.workTodoBtnTitle);

        // 读出自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WorkTodoButton);
        mTextColor = a.getColor(R.styleable.WorkTodoButton_wtb_textColor, mTextColor);
        // The 12 sp fallback is converted to pixels because getDimension returns pixels.
        mTextSize = a.getDimension(R.styleable.WorkTodoButton_wtb_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize, context.getResources().getDisplayMetrics()));
        mButtonTitle = a.getString(R.styleable.WorkTodoButton_wtb_title);
        mBackgroundColor = a.getColor(R.styleable.WorkTodoButton_wtb_backgroundColor, mDefaultBg);
        a.recycle();

        // 设置文本和背景
        mTitle.setText(mButtonTitle);
        // PX matches the pixel value read above, so the size is not scaled twice.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTitle.setTextColor(mTextColor);
        // This calls the override below, so the initial background is already rounded.
        setBackgroundColor(mBackgroundColor);
    }

    public void setText(CharSequence text) {
        mTitle.setText(text);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Each call builds a new GradientDrawable that replaces the whole background, with a 15 dp
        // corner radius (45 px at density 3.0).
        GradientDrawable g = new GradientDrawable();
        g.setColor(color);
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getContext().getResources().getDisplayMetrics());
        g.setCornerRadius(radius);
        setBackground(g);
    }

    public void setTextColor(@ColorInt int color) {
        if (mTitle != null) {
            mTitle.setTextColor(color);
        }
    }
}
