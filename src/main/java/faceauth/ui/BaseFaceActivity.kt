/*
 * Base class for the face authentication screens. It supplies the current account number, under
 * which face data is kept, and a short toast shown at a chosen gravity with no offset.
 */
package faceauth.ui

import android.content.Context
import android.widget.Toast

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.framework.base.templates.BaseActivity

/**
 * 人脸认证页面的基类
 */
abstract class BaseFaceActivity : BaseActivity() {

    /**
     * 当前登录帐号（人脸数据以帐号保存）
     */
    fun getCurAccountName(): String? = AccountApiUtils.getCurrUserNo(true)

    /**
     * 在 [gravity] 位置显示提示
     */
    fun showLocation(context: Context, gravity: Int, text: String) {
        val toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
        toast.setGravity(gravity, 0, 0)
        toast.show()
    }
}
