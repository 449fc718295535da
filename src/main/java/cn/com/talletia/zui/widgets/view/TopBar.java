/*
 * Builds a horizontal title bar in code rather than from a layout. It holds a square back view
 * showing "<", a title that takes the remaining width, a right text view and a right image view.
 * One size, 48 dp in pixels, sets the minimum height, both squares, the right text's height and,
 * at a quarter, the right text's side padding. XML attributes can set the title, the right text
 * and the right image. Setting either right view's content also makes it visible, while the
 * visibility setters only toggle it. Every left "text" and "image" method acts on the same single
 * TextView.
 */
package cn.com.talletia.zui.widgets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen's title bar: a back button on the left, the title, and on the right a text button and
 * an image button (both hidden until set).
 */
public class TopBar extends LinearLayout {

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightTextView;
    private final ImageView rightImageView;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Example: at density 2.0, h is 96 px, so the squares are 96 px and the right text gets 24
        // px of padding on each side.
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(h);
        leftView = new TextView(context);
        leftView.setText("<");
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        leftView.setTextColor(Color.BLACK);
        leftView.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        rightTextView = new TextView(context);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setPadding(h / 4, 0, h / 4, 0);
        rightTextView.setVisibility(GONE);
        // The fixed id lets findViewById on the bar or its ancestors reach the right text view.
        rightTextView.setId(cn.com.talletia.zui.R.id.tv_right);
        rightImageView = new ImageView(context);
        rightImageView.setScaleType(ImageView.ScaleType.CENTER);
        rightImageView.setVisibility(GONE);
        addView(leftView, new LayoutParams(h, h));
        // Zero width with weight 1 makes the title fill whatever the fixed-size views leave,
        // pushing the right views to the end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, h));
        addView(rightImageView, new LayoutParams(h, h));
        // Bars created in code have no attributes, so they start with an empty title and both
        // right views hidden.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, cn.com.talletia.zui.R.styleable.TopBar);
            titleView.setText(a.getString(cn.com.talletia.zui.R.styleable.TopBar_topBarTitle));
            String rightText = a.getString(cn.com.talletia.zui.R.styleable.TopBar_topBarRightText);
            // A missing attribute yields null and leaves the right text hidden; any text given,
            // even an empty one, shows the view.
            if (rightText != null) {
                setRightText(rightText);
            }
            // 0 is the default when the attribute is absent, so the right image stays hidden in
            // that case.
            int rightImage = a.getResourceId(cn.com.talletia.zui.R.styleable.TopBar_topBarRightImage, 0);
            if (rightImage != 0) {
                setRightImage(rightImage);
            }
            a.recycle();
        }
    }

    /**
     * This listener and setLeftTextClickListener set the same view's listener, so the later call
     * replaces the earlier one.
     */
    public void setLeftImageClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /** The left button is one view: these set its click, text colour and icon. */
    public void setLeftTextClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setLeftTextColor(int color) {
        leftView.setTextColor(color);
    }

    /**
     * The "<" text is cleared and the drawable is placed at the start of the same TextView. A
     * later setLeftText brings text back beside the drawable.
     */
    public void setLeftTextWithLeftImage(Drawable drawable) {
        leftView.setText("");
        leftView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(VISIBLE);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    /**
     * Only visibility changes; the text that was set is kept for when the view is shown again.
     */
    public void setRightTextVisiable(boolean visible) {
        rightTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightTextClickListener(OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public void setRightImage(int resId) {
        rightImageView.setImageResource(resId);
        rightImageView.setVisibility(VISIBLE);
    }

    /**
     * Hiding keeps the image resource, so showing the view again needs no new setRightImage call.
     */
    public void setRightImageVisiable(boolean visible) {
        rightImageView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightImageClickListener(OnClickListener listener) {
        rightImageView.setOnClickListener(listener);
    }

    public void setLeftText(String text) {
        leftView.setText(text);
    }

    /**
     * This and setLeftImageVisiable toggle the same view, so hiding the "text" also hides the
     * drawable set by setLeftTextWithLeftImage.
     */
    public void setLeftTextVisiable(boolean visible) {
        leftView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftImageVisiable(boolean visible) {
        leftView.setVisibility(visible ? VISIBLE : GONE);
    }
}
