/*
 * Builds one key/value row for a to-do item's extra fields. It inflates work_view_todo_extra,
 * writes the key and value into its two text views, and adds the result as a full-width,
 * wrap-height child of this layout.
 */
package cn.com.talletia.app.work.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.talletia.app.work.R

/**
 * 自定义待办扩展字段项item
 */
class WorkTodoExtraView(context: Context, key: String, value: String): LinearLayout(context) {

    init {
        // 渲染界面
        val orientation_extra = LayoutInflater.from(context).inflate(R.layout.work_view_todo_extra, null, false)
        val keyView = orientation_extra.findViewById<TextView>(R.id.extra_name)
        val valueView = orientation_extra.findViewById<TextView>(R.id.extra_value)
        keyView.text = key
        valueView.text = value
        // 添加到界面
        addView(orientation_extra, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

}
