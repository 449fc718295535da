/*
 * Draws a vertical strip of the letters A–Z plus # and turns touches on it into letter callbacks.
 * onTouchEvent maps the finger's y to a slot index, reports each change of letter to
 * OnLetterUpdateListener, and calls onLetterNone when the gesture ends. Every event triggers a
 * redraw, and onDraw highlights the touched slot. onDraw also drives a floating ContactTipView
 * held in its own WindowManager window. Early draws calibrate offsetY through measuredOffsetY;
 * after that, each highlighted draw moves the tip beside the touched letter. Release, cancel or
 * detach removes the tip and drops it, so the next highlight builds a fresh one.
 */
package com.talletia.softda.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.talletia.softda.R;
import com.talletia.softda.emotion.view.ContactTipView;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.Utils;

/**
 * 字母索引条
 */
public class IndexBar extends View {
    private static final String sChar_z = "z";
    /**
     * ↑
     */
    private static final String sFirstChar = "↑";
    /**
     * #
     */
    private static final String sLastChar = "#";
    /**
     * 字母表，A-Z 及 #
     */
    private static final String[] LETTERS = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", sLastChar };
    
    private Paint mPaint;
    /**
     * 选中背景画笔
     */
    private Paint ciclePanit = new Paint();
    
    /**
     * Full view width; each letter is centred horizontally within it.
     */
    private int mCellWidth;
    
    /**
     * Height of one letter's slot: the view height shared evenly among the 27 entries, e.g. 540 px
     * gives 20 px per slot.
     */
    private float mCellHeight;
    
    /**
     * Index last reported to the listener, or -1 when none. It is compared with mCurIndex so that
     * a drag staying in one slot notifies only once.
     */
    private int mPreIndex = -1;

    /**
     * Slot under the finger, or -1 when not touching; onDraw highlights the slot whose index
     * equals it.
     */
    private int mCurIndex = -1;

    private Context mContext;
    
    private OnLetterUpdateListener mListener;
    
    /**
     * Converts sp to pixels with the display metrics, so the 10 sp letter size follows the user's
     * font scale.
     */
    public static float pxFromSp(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Prepares the tip window parameters only; nothing is added to the window until a draw
        // needs it.
        initShowTip();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mContext.getResources().getColor(R.color.conf_normal));
        mPaint.setTextSize(pxFromSp(mContext, 10f));
        
        ciclePanit.setStyle(Paint.Style.FILL);
        ciclePanit.setStrokeWidth(9);
        ciclePanit.setColor(mContext.getResources().getColor(R.color.button_bg_light_blue));
        ciclePanit.setAntiAlias(true);
    }

    /**
     * 字母的宽和平均高
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCellWidth = getMeasuredWidth();
        // Float division keeps fractional slot heights, so rounding does not pile up toward the
        // bottom letters.
        mCellHeight = 1.0f * getMeasuredHeight() / LETTERS.length;
    }

    /**
     * 绘制字母表
     */
    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < LETTERS.length; i++) {
            String letter = LETTERS[i];
            //测量字母字符串的宽和高
            Rect bounds = new Rect();//元字母所在的矩形
            // The colour is reset on every pass because the highlighted slot switches the paint to
            // white, which would otherwise carry over to the letters after it.
            mPaint.setColor(getContext().getResources().getColor(R.color.conf_normal));
            // The baseline sits at the slot centre plus half the glyph height. For example, slot 2
            // with 20 px slots and an 8 px glyph gives 10 + 4 + 40 = 54.
            mPaint.getTextBounds(letter, 0, letter.length(), bounds);
            //x坐标起始位置,水平居中
            int startX = (int) (mCellWidth / 2f - bounds.width() / 2f);
            //y坐标起始位置,垂直居中
            int startY = (int) (mCellHeight / 2f + bounds.height() / 2f + (i * mCellHeight));
            //当前索引==当前字母所在的位置索引，改变画笔颜色
            if(i == mCurIndex){
                mPaint.setColor(Color.WHITE);
                // Filled circle with a radius of half a slot, centred on the slot. It is drawn
                // before drawText so the white letter stays on top.
                canvas.drawCircle((float) (mCellWidth / 2), mCellHeight/2 + i * mCellHeight, mCellHeight / 2, ciclePanit);
                // The tip is placed from the slot centre in view coordinates; updateTipView adds
                // the view's screen offset.
                updateTipView((int)(mCellHeight/2 + i * mCellHeight), LETTERS[mCurIndex]);
            }

            canvas.drawText(letter, startX, startY, mPaint);
        }
        // Calibration repeats on each draw until measuredOffsetY finds the tip placed and clears
        // isFirstInit.
        if(isFirstInit){
            measuredOffsetY();
        }
    }

    /**
     * 手势处理,设置当前字母的index，重绘当前的视图
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //DOWN事件相当于在当前位置点击
                mCurIndex = (int) (event.getY() / mCellHeight);
                // A touch above or below the strip leaves an out-of-range index. No letter is
                // reported, and onDraw matches no slot, so nothing is highlighted.
                if (mCurIndex >= 0 && mCurIndex < LETTERS.length) {
                    if (mCurIndex != mPreIndex) {
                        if (mListener != null) {
                            mListener.onLetterUpdate(LETTERS[mCurIndex]);
                            // mPreIndex only advances when a listener exists, so without one it
                            // stays -1.
                            mPreIndex = mCurIndex;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                //移动事件，需要对当前触摸事件的位置边界判断
                mCurIndex = (int) (event.getY() / mCellHeight);
                // Dragging past the ends clamps to the first or last entry: y = -15 gives 0, and y
                // beyond the bottom gives 26 (#). The highlight therefore always stays on a letter
                // while moving.
                if (mCurIndex < 0) {
                    mCurIndex = 0;
                }
                if (mCurIndex >= LETTERS.length) {
                    mCurIndex = LETTERS.length - 1;
                }
                if (mCurIndex != mPreIndex) {
                    if (mListener != null) {
                        mListener.onLetterUpdate(LETTERS[mCurIndex]);
                        mPreIndex = mCurIndex;
                    }
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            // Any action other than down and move ends the selection, including up and cancel.
            // Both indices reset, the listener hears onLetterNone, and the tip window is removed.
            default:
                mCurIndex = -1;
                mPreIndex = -1;
                if (mListener != null) {
                    mListener.onLetterNone();
                }
                hideTipView();
                break;
        }

        // Redraws after every event so the highlight and tip follow the finger. Returning true
        // keeps the rest of the gesture's events coming to this view.
        invalidate();
        return true;
    }

    /*----------------------------- TipView弹出 --------------------------*/
    private WindowManager wm;
    private ContactTipView mTipView;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Reused buffer for getLocationOnScreen, holding x then y.
     */
    private int[] mTempCoors = new int[2];
    boolean isFirstInit = true;
    /**
     * Gap between the y requested for the tip window and where it actually lands; it is measured
     * once and subtracted from every later placement.
     */
    private int offsetY = 0;    //初始偏移值，自适应弹窗位置

    private void initShowTip() {
        wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // The tip window ignores touches and focus, so drags keep reaching the strip underneath
        // it.
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;

        // The tip is a fixed 48×40 dp. With LEFT|TOP gravity, the x and y set later are offsets
        // from the top-left corner.
        layoutParams.width = DisplayUtil.dip2px(mContext,48f);
        layoutParams.height = DisplayUtil.dip2px(mContext,40f);
        //使用左上角为（0，0）
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        if(mTipView == null){
            mTipView = new ContactTipView(mContext);
        }
    }

    /**
     * TipView 初始化的时候根据TvMeasured宽高测量自适应y轴offset
     */
    private void measuredOffsetY(){
        if(mTipView == null){
            mTipView = new ContactTipView(mContext);
        }
        // Measuring uses setTvMeasuredVisibility with VISIBLE, while updateTipView sets it to
        // GONE.
        mTipView.setTvMeasuredVisibility(View.VISIBLE);
        getLocationOnScreen(mTempCoors);
        // Requested position: y is the strip's screen top minus 20 dp minus offsetY, and x is
        // Utils.getSize(...).x minus 98 dp, the same x that updateTipView uses.
        layoutParams.y = mTempCoors[1]-Utils.dip2px(mContext,20f)-offsetY;
        layoutParams.x = Utils.getSize(mContext).x - Utils.dip2px(mContext,98f);
        // Adds the tip the first time and only updates its layout afterwards, because the window
        // manager rejects adding a view that is already attached.
        if (mTipView.getParent() == null) {
            wm.addView(mTipView, layoutParams);
        } else {
            wm.updateViewLayout(mTipView, layoutParams);
        }

        int[] mMeasuredPosition = new int[2];
        mTipView.getLocationOnScreen(mMeasuredPosition);

        // If the tip's on-screen y is not yet above 0, isFirstInit stays true and the next draw
        // tries again. Otherwise the actual y minus the requested y becomes offsetY (a request of
        // 300 landing at 360 gives 60), and the calibration tip is removed.
        if(mMeasuredPosition[1] > 0){
            isFirstInit = false;
            offsetY = mMeasuredPosition[1] - layoutParams.y;
            hideTipView();
        }

    }

    private void updateTipView(int y, String tip) {

        if (mTipView == null) {
            mTipView = new ContactTipView(mContext);
        }

        mTipView.setTvMeasuredVisibility(View.GONE);
        getLocationOnScreen(mTempCoors);

        // Tip y = slot centre + strip's screen top − 20 dp − offsetY, clamped at 0 so a tip near
        // the top never gets a negative position.
        layoutParams.y = y + mTempCoors[1]-Utils.dip2px(mContext,20f)-offsetY;
        layoutParams.x = Utils.getSize(mContext).x - Utils.dip2px(mContext,98f);
        if (layoutParams.y < 0) {
            layoutParams.y = 0;
        }

        if (mTipView.getParent() == null) {
            wm.addView(mTipView, layoutParams);
        } else {
            wm.updateViewLayout(mTipView, layoutParams);
        }

        // Runs on each highlighted draw, so the tip text and position track mCurIndex.
        mTipView.setDec(tip);
    }

    public void hideTipView() {
        if (mTipView == null) {
            return;
        }

        // Removes the tip only when it is attached, then drops the reference. The next
        // updateTipView or measuredOffsetY call creates a new ContactTipView.
        if (mTipView.getParent() != null) {
            wm.removeView(mTipView);
        }

        mTipView = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the tip first so its separate window does not outlive the strip.
        hideTipView();
        super.onDetachedFromWindow();
    }

    public void setOnLetterUpdateListener(OnLetterUpdateListener listener) {
        mListener = listener;
    }

    /**
     * onLetterUpdate receives one entry of LETTERS each time the touched letter changes;
     * onLetterNone fires when the gesture ends.
     */
    public interface OnLetterUpdateListener {
        void onLetterUpdate(String letter);

        void onLetterNone();
    }
}
