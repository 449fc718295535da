package cn.com.talletia.framework.data.extension

import android.content.Context
import android.widget.Toast

/**
 * Shows [message] as a short toast.
 */
fun Context.warningToast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
