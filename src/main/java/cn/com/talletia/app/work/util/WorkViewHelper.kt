/*
 * Styles a button as a white rounded rectangle with a 1dp colored border that fills with a pressed
 * color while touched. Its text keeps one color in every state. Two GradientDrawables share the
 * stroke and the radius, and a StateListDrawable picks between them by pressed state.
 */
package cn.com.talletia.app.work.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.TypedValue
import android.widget.Button
import androidx.core.content.ContextCompat
import cn.com.talletia.app.work.R

object WorkViewHelper {

    fun setStateDrawable(ctx: Context, btn: Button) {
        // Converts dp to pixels for the screen density and truncates to int; at density 3, 1dp
        // gives 3px and 5dp gives 15px.
        val borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , 1f, ctx.resources.displayMetrics).toInt()
        val borderDrawableRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , 5f, ctx.resources.displayMetrics).toInt()
        val normalDrawable = GradientDrawable().apply {
            //设置边框
            setStroke(borderWidth, ContextCompat.getColor(ctx,R.color.work_0092FF))
            //设置4个角的弧度
            cornerRadius = borderDrawableRadius.toFloat()
            //矩形
            shape = GradientDrawable.RECTANGLE
            setColor(Color.WHITE)
        }
        val pressedDrawable = GradientDrawable().apply {
            //设置边框
            setStroke(borderWidth, ContextCompat.getColor(ctx,R.color.work_0092FF))
            //设置4个角的弧度
            cornerRadius = borderDrawableRadius.toFloat()
            //矩形
            shape = GradientDrawable.RECTANGLE
            setColor(ContextCompat.getColor(ctx, R.color.work_pressed))
        }
        val stateDrawable = StateListDrawable()
        stateDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
        // States are matched in insertion order, so the pressed entry has to come first; the
        // negated state covers every case that isn't pressed.
        stateDrawable.addState(intArrayOf(-android.R.attr.state_pressed), normalDrawable)
        btn.background = stateDrawable

        val textColorId = ContextCompat.getColor(ctx,R.color.work_0092FF)
        // The empty state set matches anything, and both entries share one color, so the text
        // doesn't change when pressed.
        val states = arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf())
        val colors = intArrayOf(textColorId, textColorId)
        val stateList = ColorStateList(states, colors)
        btn.setTextColor(stateList)
    }
}
