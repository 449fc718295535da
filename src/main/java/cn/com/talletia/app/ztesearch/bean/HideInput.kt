/*
 * Wraps one keyboard-hide call for a stored view.
 */
package cn.com.talletia.app.ztesearch.bean

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Hides the soft keyboard that [view] opened. */
class HideInput(private val context: Context, private val view: View) {
    fun hideInput() {
        // The as? cast yields null instead of throwing if the service is missing.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Flag 0 requests no special hide behaviour.
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
