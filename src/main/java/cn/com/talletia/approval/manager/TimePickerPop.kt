/*
 * Builds a fresh year-month-day wheel picker on each call and hands the chosen Date to an
 * ISelectTimeListener. Its range comes from the constants BEGIN_YEAR, END_YEAR, BEGIN_MONTH and
 * BEGIN_DAY, and it opens on the current time. It is placed inside the given rootView instead of a
 * dialog, and no state is kept between calls.
 */
package cn.com.talletia.approval.manager

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import cn.com.talletia.approval.R

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener

import java.util.Calendar

object TimePickerPop {
    /**
     * 时间选择弹窗
     */
    fun openTimePickerView(
        mContext: Context,
        rootView: ViewGroup,
        showView: View,
        listener: ISelectTimeListener
    ) {
        //选中日期
        val selectedDate = Calendar.getInstance()
        // Calendar.set(year, month, day) changes only those fields, so both bounds keep the
        // current time of day. Months are zero-based, so BEGIN_MONTH 0 is January, and the range
        // runs from 1 January 2000 to 1 January 2100.
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        startDate.set(BEGIN_YEAR, BEGIN_MONTH, BEGIN_DAY)
        selectedDate.timeInMillis = System.currentTimeMillis()
        endDate.set(END_YEAR, BEGIN_MONTH, BEGIN_DAY)
        //时间选择器
        val pv = TimePickerBuilder(
            mContext,
            OnTimeSelectListener { date, v -> listener.choseTimeText(date) })
            .setCancelText(mContext.getString(R.string.cancel)) //取消按钮文字
            .setSubmitText(mContext.getString(R.string.confirm)) //确认按钮文字
            .setContentTextSize(mContext.resources.getDimension(R.dimen.textSize_18).toInt()) //滚轮文字大小
            .setTitleSize(mContext.resources.getDimension(R.dimen.textSize_20).toInt()) //标题文字大小
            .setOutSideCancelable(false) //点击屏幕，点在控件外部范围时，是否取消显示
            .isCyclic(true) //是否循环滚动
            .setTitleColor(Color.BLACK) //标题文字颜色
            .setSubmitColor(Color.BLUE) //确定按钮文字颜色
            .setCancelColor(Color.BLUE) //取消按钮文字颜色
            .setDate(selectedDate) // 如果不设置的话，默认是系统时间
            .setRangDate(startDate, endDate) //起始终止年月日设定
            .setLabel(
                mContext.getString(R.string.year),
                mContext.getString(R.string.month),
                mContext.getString(R.string.day),
                mContext.getString(R.string.hour),
                mContext.getString(R.string.minute),
                mContext.getString(R.string.second)
            ) //默认设置为年月日时分秒
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。 isCenterLabel(true)
            .setType(booleanArrayOf(true, true, true, false, false, false)) // 只显示年月日
            .isDialog(false) //是否显示为对话框样式
            .setDecorView(rootView)
            .build()
        // The listener is called only from the select callback built above, with the Date the
        // wheels point at.
        pv.show(showView)
    }

}
