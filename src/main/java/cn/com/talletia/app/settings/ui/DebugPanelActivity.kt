/*
 * Shows the messages held by DebugInfoManager as one block of text and lets the user clear them.
 * show rebuilds the whole text from DebugInfoManager.list, once on opening and again after each
 * clear.
 */
package cn.com.talletia.app.settings.ui

import android.os.Bundle
import android.widget.TextView

import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.data.DebugInfoManager
import cn.com.talletia.framework.base.templates.BaseActivity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 调试面板：最近的调试消息，最新的在前
 */
class DebugPanelActivity : BaseActivity() {

    private lateinit var content: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity_debug_panel)
        findViewById<TextView>(R.id.settingDebugBack).setOnClickListener { finish() }
        content = findViewById(R.id.settingDebugContent)
        findViewById<TextView>(R.id.settingDebugClear).setOnClickListener {
            DebugInfoManager.clear()
            // Redraws at once so the empty message appears.
            show()
        }
        show()
    }

    private fun show() {
        // A fixed US locale keeps the month-day hour:minute:second stamp in plain ASCII digits.
        val format = SimpleDateFormat("MM-dd HH:mm:ss", Locale.US)
        val infos = DebugInfoManager.list()
        // Each entry shows its time and short message, its detail on the next line, and its
        // content on a further line only when that is non-null. Entries are separated by a blank
        // line.
        content.text = if (infos.isEmpty()) getString(R.string.setting_debug_empty)
        else infos.joinToString("\n\n") {
            "${format.format(Date(it.time))} ${it.simpleMsg}\n${it.detail}" + (it.content?.let { c -> "\n$c" } ?: "")
        }
    }
}
