package cn.com.talletia.zui.widgets.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View

/**
 * A confirm/cancel dialog set up with [config] and shown with [show]. The right button
 * confirms: its click handler runs, or else the [Config.onConfirm] action and the dialog closes.
 * The left button cancels.
 */
class ConfirmDialog(private val context: Context) {

    private val config = Config()

    inner class Config {
        /** The shown dialog; set by [show]. */
        lateinit var dialog: AlertDialog

        internal var leftText: String? = null
        internal var rightText: String? = null
        internal var leftClick: ((View) -> Unit)? = null
        internal var rightClick: ((View) -> Unit)? = null
        internal var confirm: (() -> Unit)? = null

        fun setLeftText(text: String) {
            leftText = text
        }

        fun setRightText(text: String) {
            rightText = text
        }

        fun setLeftClick(click: (View) -> Unit) {
            leftClick = click
        }

        fun setRightClick(click: (View) -> Unit) {
            rightClick = click
        }

        fun onConfirm(action: () -> Unit) {
            confirm = action
        }
    }

    fun config(block: Config.() -> Unit): ConfirmDialog {
        config.block()
        return this
    }

    fun show(title: String? = null, msg: String? = null): AlertDialog {
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(msg)
            .setPositiveButton(config.rightText ?: context.getString(android.R.string.ok), null)
            .setNegativeButton(config.leftText ?: context.getString(android.R.string.cancel), null)
            .create()
        config.dialog = dialog
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { v ->
            val click = config.rightClick
            if (click != null) {
                click(v)
            } else {
                config.confirm?.invoke()
                dialog.dismiss()
            }
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { v ->
            val click = config.leftClick
            if (click != null) click(v) else dialog.dismiss()
        }
        return dialog
    }
}
