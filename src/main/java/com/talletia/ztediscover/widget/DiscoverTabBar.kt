/*
 * A two-part, pill-shaped tab switch drawn entirely on a canvas, with the left and right tabs
 * handled as independent halves. Styled attributes supply colours, label texts, font sizes, border
 * width, radius and the starting side. onMeasure falls back to 150×29 dp when a size is not exact.
 * onDraw paints, in order, the border, the selected half's fill, the two labels and optional red
 * dots. A tap is handled in two steps: onTouchEvent stores the ACTION_UP coordinates, and
 * performClick uses them to pick a side and notify the OnTabClickListener.
 */
package com.talletia.ztediscover.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import cn.com.talletia.framework.data.utils.Languages

import com.talletia.ztediscover.R

/**
 * 自定义TabBar
 * 两个tab之间独立存在
 */
class DiscoverTabBar : View {
    /**
     * 选中的字体大小
     */
    private var textSelectSize = 32
    /**
     * Like textSelectSize, this is used only while Languages.isChinese() is true; the En fields
     * below take over otherwise.
     */
    private var textNormalSize = 32
    private var textSelectBg = Color.BLUE
    private var textUnSelectBg = Color.WHITE
    /**
     * Both colours are filled in by initDefstyle during construction, so the `as Int` casts in the
     * draw methods always find a value.
     */
    private var textSelectColor : Int?= null
    private var textNormalColor : Int?= null
    /**
     * While a label is null, neither that label nor its red dot is drawn.
     */
    private var textLeft : String? = null
    private var textRight : String? = null
    private var borderColor : Int?= null
    private var textSelectSizeEn = 32
    private var textNormalSizeEn = 32

    /**
     * 边界线宽度
     */
    private var borderLineWidth = 1
    /**
     * 边界画笔
     */
    private val  mBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Shared by both labels; its size and colour are reset before each label is drawn, so the
     * order of the draw calls does not matter.
     */
    private  val mTextPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    private  val mBackPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private  val mRedPointPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The border rectangle is inset by half the stroke width so the whole stroke stays inside the
     * view; a 1 px border is inset by 0.5 px on each side.
     */
    private val mLineRect = RectF()
    /**
     * tab圆角半径
     */
    private var tabRadius = 0f
    /**
     * tab左侧是否选中
     */
    private var isLeftSelected = true

    private var showRedLeft = false
    private var showRedRight = false

    /**
     * Reused on every draw so that onDraw allocates no rectangles.
     */
    private var halfRect = RectF()
    private var textRect = Rect()

    constructor(mContext : Context) : this(mContext, null)

    constructor(mContext : Context, attrs : AttributeSet?) : this(mContext, attrs, 0)

    /**
     * isClickable is set to true so that View.onTouchEvent treats ACTION_UP as a click and calls
     * performClick.
     */
    constructor(mContext : Context, attrs : AttributeSet?, defstyle : Int) : super(mContext, attrs, defstyle) {
        initDefstyle(attrs)
        isClickable = true
    }

    private fun initDefstyle(attrs: AttributeSet?) {
        // The typed array is recycled once every value has been read. Unset sizes default to 32
        // px, and an unset radius gets -1f, which marks it to be derived from the height in
        // onMeasure.
        context.obtainStyledAttributes(attrs, R.styleable.DiscoverTabBar).apply {
            textSelectColor = getColor(R.styleable.DiscoverTabBar_tab_selectColor, ContextCompat.getColor(context, R.color.color_white))
            textNormalColor = getColor(R.styleable.DiscoverTabBar_tab_normalColor, ContextCompat.getColor(context, R.color.tab_color_selected))
            textLeft = getString(R.styleable.DiscoverTabBar_tab_left_text)
            textRight = getString(R.styleable.DiscoverTabBar_tab_right_text)
            borderColor = getColor(R.styleable.DiscoverTabBar_border_line_color, ContextCompat.getColor(context, R.color.tab_color_selected))
            textSelectSize = getDimensionPixelSize(R.styleable.DiscoverTabBar_tab_selectSize, 32)
            textNormalSize = getDimensionPixelSize(R.styleable.DiscoverTabBar_tab_unSelectSize, 32)
            textSelectSizeEn = getDimensionPixelSize(R.styleable.DiscoverTabBar_tab_select_size_en, 32)
            textNormalSizeEn = getDimensionPixelSize(R.styleable.DiscoverTabBar_tab_unselect_size_en, 32)
            textSelectBg = getColor(R.styleable.DiscoverTabBar_tab_select_background, ContextCompat.getColor(context, R.color.tab_color_selected))
            textUnSelectBg = getColor(R.styleable.DiscoverTabBar_tab_normal_background, ContextCompat.getColor(context, R.color.color_white))
            borderLineWidth = getDimensionPixelSize(R.styleable.DiscoverTabBar_tab_border_line, 1)
            tabRadius = getFloat(R.styleable.DiscoverTabBar_tab_radius, -1f)
            isLeftSelected = getBoolean(R.styleable.DiscoverTabBar_is_left_selected, true)
            recycle()
        }
        mBorderPaint.apply {
            style = Paint.Style.STROKE
            color = borderColor as Int
            strokeWidth = borderLineWidth.toFloat()
            isAntiAlias = true
            isDither = true
        }
        mTextPaint.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            isDither = true
        }
        mBackPaint.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            isDither = true
        }
        mRedPointPaint.apply {
            style = Paint.Style.FILL
            isDither = true
            isAntiAlias = true
            color = Color.RED
        }
    }
    /**
     * Only EXACTLY specs are taken as given; AT_MOST and UNSPECIFIED both fall back to fixed
     * sizes. At density 2, for example, the fallback is 300×58 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measureWidth : Int
        val measureHeight : Int
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            measureWidth = MeasureSpec.getSize(widthMeasureSpec)
        } else {
            //如果宽度不确定，模拟宽度
            measureWidth = dp2px(context, 150f)
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            measureHeight = MeasureSpec.getSize(heightMeasureSpec)
        } else {
            //如果高度不确定，模拟高度
            measureHeight = dp2px(context, 29f)
        }
        //修正tab横向半径
        if (tabRadius == -1f) {
            // Turns the -1 marker into a full pill shape; a measured height of 58 gives a radius
            // of 29.
            tabRadius = (measureHeight / 2).toFloat()
        }
        setMeasuredDimension(measureWidth, measureHeight)
    }

    /**
     * Redraws right away, unlike the size, colour and text setters below.
     */
    fun showRedPointLeft(showRedPointLeft : Boolean) {
        showRedLeft = showRedPointLeft
        invalidate()
    }

    fun showRedPointRight(showRedPointRight : Boolean) {
        showRedRight = showRedPointRight
        invalidate()
    }

    /**
     * 设置选中的字体大小
     */
    fun setTextSelectSize(textSize : Int) {
        // No invalidate here, so the new size shows only on the next redraw; the same holds for
        // the other setters up to setBorderWidth.
        textSelectSize = textSize
    }

    /**
     * 设置默认的字体大小
     */
    fun setTextNormalSize(textSize : Int) {
        textNormalSize = textSize
    }

    /**
     * 设置选中的字体颜色
     */
    fun setTextSelectColor(textColor : Int) {
        textSelectColor = textColor
    }

    /**
     * 设置默认的字体颜色
     */
    fun setTextNormalColor(textColor : Int) {
       textNormalColor = textColor
    }

    /**
     * 设置左侧tab文字
     */
    fun setTextLeft(@StringRes resId : Int) {
        textLeft = context.getString(resId)
    }

    fun setTextLeft(text : String) {
        textLeft = text
    }

    fun setTextRight(text : String) {
        textRight = text
    }

    fun setTextRight(@StringRes resId : Int) {
        textRight = context.getString(resId)
    }

    fun setBorderLineColor(@ColorInt color : Int) {
        borderColor = color
    }

    fun setBorderWidth(borderWidth : Int) {
        borderLineWidth = borderWidth
    }
    /**
     *  判断是否左侧已经被选中了
     */
    fun isLeftSelected() : Boolean {
        return isLeftSelected
    }

    /**
     * Skips the redraw when the value does not change.
     */
    fun setIsLeftSelected(isLeftSelected : Boolean) {
        if (this.isLeftSelected == isLeftSelected) {
            return
        }
        this.isLeftSelected = isLeftSelected
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The radius is recomputed on every draw as half the current height, so whatever tabRadius
        // held before is replaced.
        mLineRect.set(borderLineWidth / 2f, borderLineWidth / 2f, width - borderLineWidth / 2f, height - borderLineWidth / 2f)
        // tab半径为高度的一半
        tabRadius = height * 1.0f / 2
        // The border is drawn first so that the fill and the labels sit on top of it.
        canvas.drawRoundRect(mLineRect, tabRadius, tabRadius, mBorderPaint)
       drawBackground(canvas)
        drawLeftText(canvas)
        drawRightText(canvas)
    }

    /**
     * Centres the label horizontally at a quarter of the width. The baseline centres the font's
     * top-to-bottom box vertically, using integer maths. For height 58, top -30 and bottom 8: 29 +
     * 19 - 8 = 40.
     */
    private fun drawLeftText(canvas : Canvas) {
        textLeft?.let {
            if (isLeftSelected) {
                mTextPaint.textSize = if (Languages.isChinese()) textSelectSize.toFloat() else textSelectSizeEn.toFloat()
                mTextPaint.color = textSelectColor as Int
            } else {
                mTextPaint.textSize = if (Languages.isChinese()) textNormalSize.toFloat() else textNormalSizeEn.toFloat()
                mTextPaint.color = textNormalColor as Int
            }
            val top = mTextPaint.fontMetricsInt.top
            val bottom = mTextPaint.fontMetricsInt.bottom
            mTextPaint.getTextBounds(it, 0, it.length, textRect)
            canvas.drawText(it, width / 4f - textRect.width() / 2f, (height/2 + (bottom - top) / 2 - bottom).toFloat(), mTextPaint)
            if (showRedLeft) {
                // The dot sits 10 dp to the right of the text's end, and 2 dp above the point that
                // lies half the text height over the view's middle.
                drawRedPoint(canvas, width / 4f + textRect.width() / 2f + dp2px(context, 10f), (height / 2 - textRect.height() / 2 - dp2px(context, 2f)).toFloat())

            }
        }
    }

    private fun drawRedPoint(canvas: Canvas, cx : Float, cy : Float) {
        // The dot's radius is 4 dp.
        canvas.drawCircle(cx, cy, dp2px(context, 4f).toFloat(), mRedPointPaint)
    }

    /**
     * Mirrors drawLeftText around three quarters of the width, with the selected and normal styles
     * swapped.
     */
    private fun drawRightText(canvas : Canvas) {
        textRight?.let {
            if (!isLeftSelected) {
                mTextPaint.textSize = if (Languages.isChinese()) textSelectSize.toFloat() else textSelectSizeEn.toFloat()
                mTextPaint.color = textSelectColor as Int
            } else {
                mTextPaint.textSize = if (Languages.isChinese()) textNormalSize.toFloat() else textNormalSizeEn.toFloat()
                mTextPaint.color = textNormalColor as Int
            }
            val top = mTextPaint.fontMetricsInt.top
            val bottom = mTextPaint.fontMetricsInt.bottom
            val baseLineY = height/2 + (bottom - top) / 2 - bottom //基线中间点的y轴计算公式
            mTextPaint.getTextBounds(it, 0, it.length, textRect)
            canvas.drawText(it, width * 3f / 4 - textRect.width() / 2f,  baseLineY.toFloat(), mTextPaint)
            if (showRedRight) {
                drawRedPoint(canvas, width * 3f / 4 + textRect.width() / 2f + dp2px(context, 10f), (height/2 - textRect.height() / 2 - dp2px(context, 2f)).toFloat())
            }
        }
    }

    /**
     * Only the selected half is filled, with bounds at the view's edges, so on that half the fill
     * covers the border stroke. A rounded rectangle gives the outer curve. A plain rectangle over
     * the inner quarter then squares off the corners next to the middle. For width 300 with the
     * left side selected: round rect 0–150, square 75–150.
     */
    private fun drawBackground(canvas: Canvas) {
        halfRect.setEmpty()
        mBackPaint.color = textSelectBg
        if (isLeftSelected) {
            halfRect.set(0f, 0f, width.toFloat() / 2, height.toFloat())
            canvas.drawRoundRect(halfRect, tabRadius, tabRadius, mBackPaint)
            // 补画靠中间一侧的直角部分
            mBackPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            halfRect.set(width.toFloat() / 4, 0f, width.toFloat() / 2, height.toFloat())
            canvas.drawRect(halfRect, mBackPaint)
        } else {
            mBackPaint.color = textSelectBg
            halfRect.set(width / 2f, 0f, width.toFloat(), height.toFloat())
            canvas.drawRoundRect(halfRect, tabRadius, tabRadius, mBackPaint)
            // 补画靠中间一侧的直角部分
            mBackPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            halfRect.set(width.toFloat() / 2, 0f, (width * 3).toFloat() / 4, height.toFloat())
            canvas.drawRect(halfRect, mBackPaint)
        }
    }

    /**
     * 根据点击位置切换选中的tab
     */
    override fun performClick() : Boolean{
        // Zero in either coordinate means no tap has been recorded, and the normal click handling
        // is used. Otherwise the method returns true without calling super, so a listener set with
        // setOnClickListener is not called.
        if (clickX != 0 && clickY != 0) {
            // A tap exactly on the midpoint counts as left; for width 300, x = 150 selects the
            // left tab. The listener fires even if that side is already selected.
            if (clickX <= width / 2) {
                isLeftSelected = true
                invalidate()
                mOnTabClickListener?.onHeadLineClick()
            } else if (clickX >= width / 2) {
                isLeftSelected = false
                invalidate()
                mOnTabClickListener?.onSpaceClick()
            }
            return true
        }
        return super.performClick()
    }

    /**
     * 设置头条选中
     */
    fun setTopNewsSelect() {
        // Acts like a tap on the left half: it selects, redraws and notifies the listener.
        isLeftSelected = true
        invalidate()
        mOnTabClickListener?.onHeadLineClick()
    }

    /**
     * 设置空间选中
     */
    fun setSpaceSelect() {
        isLeftSelected = false
        invalidate()
        mOnTabClickListener?.onSpaceClick()
    }

    private var mOnTabClickListener : OnTabClickListener ?= null
    /**
     * These are never reset, so a later performClick with no new touch (for example from
     * accessibility) reuses the last tap position.
     */
    private var clickX : Int = 0
    private var clickY : Int = 0

    fun setOnTabClickListener(onTabClickListener: OnTabClickListener?) {
        mOnTabClickListener = onTabClickListener
    }
    /**
     * 记录手指抬起时的坐标
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            if (it.action == MotionEvent.ACTION_UP) {
                // Stored before super.onTouchEvent, whose ACTION_UP handling leads to performClick
                // reading these values.
                clickX = it.x.toInt()
                clickY = it.y.toInt()
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * onHeadLineClick reports the left tab and onSpaceClick the right tab, both from taps and from
     * setTopNewsSelect and setSpaceSelect.
     */
    interface OnTabClickListener {
        /**
         * 头条事件点击事件
         */
        fun onHeadLineClick()
        /**
         * 空间点击事件
         */
        fun onSpaceClick()
    }
}

/**
 * dp转px
 */
fun dp2px(context: Context, dpValue: Float): Int {
    // Adds 0.5 before truncating to round to the nearest pixel; 29 dp at density 2.75 gives 79.75
    // + 0.5 = 80.25, which becomes 80.
    return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
