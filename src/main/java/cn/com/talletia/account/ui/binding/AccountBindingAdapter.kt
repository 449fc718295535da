/*
 * Two data-binding adapters for EditText: one switches the text between plain and masked password
 * display, the other gives or drops input focus from a bound Boolean.
 */
package cn.com.talletia.account.ui.binding

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText

import androidx.databinding.BindingAdapter

/**
 * 密码输入框控件
 */
object AccountBindingAdapter {

    /**
     * 密码框点击控制密码开关
     */
    @JvmStatic
    @BindingAdapter("accountBindingInputType")
    fun bindInputType(editText: EditText, show: Boolean) {
        editText.transformationMethod =
            if (show) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        // Moves the cursor after the last character so toggling visibility leaves it at the end;
        // for empty text that is position 0.
        editText.setSelection(editText.text.length)
    }

    @JvmStatic
    @BindingAdapter("accountTextFocused")
    fun bindEditTextFocus(editText: EditText, focus: Boolean) {
        if (focus) {
            editText.requestFocus()
        } else {
            editText.clearFocus();
        }
    }

}
