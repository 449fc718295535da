package cn.com.talletia.ztetask.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * @description 标签Drawable: draws a {@link Tag} as a rounded chip sized to its text, for use in
 * an ImageSpan.
 */
public class TagDrawable extends Drawable {

    private final Tag mTag;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mPadding;

    public TagDrawable(Tag tag) {
        mTag = tag;
        mTextPaint.setColor(tag.getTextColor());
        mTextPaint.setTextSize(tag.getTextSize());
        mBgPaint.setColor(tag.getBgColor());
        mPadding = tag.getTextSize() / 4;
    }

    public Tag getTag() {
        return mTag;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(mTextPaint.measureText(mTag.getText())) + 2 * mPadding;
    }

    @Override
    public int getIntrinsicHeight() {
        Paint.FontMetricsInt fm = mTextPaint.getFontMetricsInt();
        return fm.descent - fm.ascent + 2 * mPadding;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = b.height() / 4f;
        canvas.drawRoundRect(new RectF(b), radius, radius, mBgPaint);
        Paint.FontMetricsInt fm = mTextPaint.getFontMetricsInt();
        canvas.drawText(mTag.getText(), b.left + mPadding, b.top + mPadding - fm.ascent, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mTextPaint.setAlpha(alpha);
        mBgPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mTextPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
