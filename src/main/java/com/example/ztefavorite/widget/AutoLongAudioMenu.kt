/*
 * Arranges children in rows. onMeasure fills a Line until the summed child widths pass the padded
 * width or the row holds COUNT views, and it stops after COUNT rows. onLayout stacks those rows
 * from the top padding, mVerticalSpacing apart, and each Line places its children left to right.
 * lineList, mLine and usedWidth are rebuilt on each measure pass and read by the next layout pass.
 */
package com.example.ztefavorite.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.example.ztefavorite.util.FavoriteUtils

/**
 * 底部语音条，每行最多5个选项，最多5行
 */
class AutoLongAudioMenu @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {
    private val TAG = "AutoLongMenu"
    /**
     * Caps both views per row and the number of rows, so at most 25 children are placed.
     */
    private val COUNT = 5
    //装载子View的二维数组
    private val lineList: MutableList<Line> = ArrayList()
    //水平方向子View之间的间距
    private var mHorizontalSpacing = 0
    //垂直方向子View之间的间距
    private val mVerticalSpacing = FavoriteUtils.dip2px(15f)
    //当前行的视图
    private var mLine: Line? = null
    //当前行所有子视图宽的总和
    private var usedWidth = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        //去除padding后ViewGroup的最大宽高
        val selfWidth = widthSpecSize - paddingLeft - paddingRight
        val selfHeight = heightSpecSize - paddingTop - paddingBottom
        //遍历子View，为其指定一个合适的MeasureSpec值
        restore()
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child.visibility == GONE) {
                continue
            }//为子View指定合适的MeasureSpec
            // An EXACTLY parent size becomes AT_MOST, so each child takes its own width up to the
            // padded width; other modes pass through.
            val childWidthSpec = MeasureSpec.makeMeasureSpec(
                selfWidth,
                if (widthSpecMode == MeasureSpec.EXACTLY) MeasureSpec.AT_MOST else widthSpecMode
            )
            val childHeightSpec = MeasureSpec.makeMeasureSpec(
                selfHeight,
                if (heightSpecMode == MeasureSpec.EXACTLY) MeasureSpec.AT_MOST else heightSpecMode
            )
            //为子View指定MeasureSpec值
            child.measure(childWidthSpec, childHeightSpec)
            //如果mLine为空则创建一个mLine
            if (mLine == null) {
                mLine = Line()
            }
            val measureWidth = child.measuredWidth
            val measureHeight = child.measuredHeight
            //统计当前行中所有子View的宽的总和
            usedWidth += measureWidth
            // With selfWidth 300 and 70 px children, usedWidth goes 70, 140, 210, 280, and the
            // fifth child makes it 350, so it starts a new row at 70. With 50 px children and
            // selfWidth 400, the sixth child still fits by width, but the row already has 5 views,
            // so it wraps.
            if (usedWidth <= selfWidth && mLine!!.viewCount < COUNT) {
                //如果当前行中所有子View的宽的总和没有超过最大宽度，就将child添加到mLine中
                mLine!!.addView(child)
                //同时也要统计mLine水平方向子View之间的间距
                usedWidth += mHorizontalSpacing
                //超过最大宽度时换行
                if (usedWidth > selfWidth) {
                    // The child is already placed here, so this wrap only affects the next child.
                    if (!newLine()) break
                }
            } else {
                // Once COUNT rows exist, this child and all later ones stay out of every row and
                // are never laid out.
                if (!newLine()) break
                mLine!!.addView(child)
                // newLine reset usedWidth to 0, so the count restarts with the wrapped child's
                // width.
                usedWidth += measureWidth + mHorizontalSpacing
            }
        }
        //最后一行可能存在没有填充完整，所以需要手动将最后一行添加到ViewGroup
        val currentLine: Line? = mLine
        // The contains check stops a row that newLine already stored, as after a break, from being
        // added twice.
        if (currentLine != null && currentLine.viewCount > 0 && !lineList.contains(currentLine))
            lineList.add(currentLine)

        val width = MeasureSpec.getSize(widthMeasureSpec)
        var height = 0
        for (l in lineList) {
            height += l.lineHeight
        }//结果保存,获得ViewGroup的最终高度
        // For example, two rows 40 px high give 80, plus one vertical gap, plus top and bottom
        // padding. The width is the spec size whatever its mode.
        setMeasuredDimension(
            width,
            height + (lineList.size - 1).coerceAtLeast(0) * mVerticalSpacing + paddingTop + paddingBottom
        )


    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        //遍历二维数组，为每一个子View布局
        var curL = paddingLeft
        var curT = paddingTop
        val lineCount = lineList.size
        for (i in 0 until lineCount) {
            val line = lineList[i]
            line.layout(curL, curT)
            //当前行的底部坐标值
            curT += line.lineHeight + mVerticalSpacing
        }

    }

    /**
     * 重置数据
     */
    private fun restore() {
        lineList.clear()
        mLine = Line()
        usedWidth = 0
    }

    /**
     * 换行方法，将mLine作为一行存储到lineList，行数没有达到COUNT时开始新行
     *
     * @return 是否换行
     */
    private fun newLine(): Boolean {
        // The row is stored before the limit check, so the fifth row is kept even though no sixth
        // is started.
        lineList.add(mLine!!)
        //已达到最大行数时不再换行
        if (lineList.size >= COUNT) {
            return false
        }
        mLine = Line()
        usedWidth = 0
        return true
    }


    inner class Line {
        var lineHeight = 0
        private var viewWidth = 0
        private val viewList: MutableList<View> = ArrayList()
        val viewCount: Int
            get() = viewList.size

        /**
         * 添加每一个子View
         */
        fun addView(child: View) {
            viewList.add(child)
            lineHeight = if (lineHeight < child.measuredHeight) {
                child.measuredHeight
            } else {
                lineHeight
            }
            viewWidth = child.measuredWidth
        }

        /**
         * 按固定宽度70dp重新测量并依次布局当前行的子View
         */
        fun layout(mLeft: Int, mTop: Int) {
            // Each child is measured again to exactly this width, keeping its earlier measured
            // height. Children then sit side by side with no gap, each starting where the previous
            // one ended.
            val screenWidth = FavoriteUtils.dip2px(70f)
            val finalWidth = screenWidth
            var curL = mLeft
            val childCount = viewList.size
            //遍历每一行中所有的view
            for (j in 0 until childCount) {

                //获取当前视图
                val curChild = viewList[j]
                val finalHeight = curChild.measuredHeight
                //=========设置每个子控件的宽高============
                curChild.measure(
                    MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY)
                )
                //=========设置每个子控件的左上右下的边距=============
                val curL1 = curL + 0
                val curT1 = mTop
                val curR = curL + curChild.measuredWidth
                val curB = mTop + curChild.measuredHeight
                //=====================================
                curChild.layout(curL1, curT1, curR, curB)
                //下一个子View的左侧坐标值
                curL = curL1 + curChild.measuredWidth
            }
        }
    }
}
