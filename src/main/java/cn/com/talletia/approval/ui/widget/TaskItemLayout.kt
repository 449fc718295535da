package cn.com.talletia.approval.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 表单选择行: a title on the left and the chosen value ("count text") with an arrow on the right;
 * the whole row is the click target that opens the chooser.
 */
class TaskItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleView = TextView(context)

    private val countView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics).toInt()
        setPadding(padding, padding, padding, padding)
        titleView.setTextColor(Color.parseColor("#333333"))
        countView.setTextColor(Color.parseColor("#999999"))
        countView.gravity = Gravity.END
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(countView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val arrow = TextView(context)
        arrow.text = " >"
        arrow.setTextColor(Color.parseColor("#999999"))
        addView(arrow)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setCountText(text: String) {
        countView.text = text
    }
}
