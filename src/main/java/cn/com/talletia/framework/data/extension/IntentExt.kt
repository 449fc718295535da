package cn.com.talletia.framework.data.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * 打开Activity。
 *
 */
inline fun <reified T> Context.startActivity() {
    this.startActivity(Intent(this, T::class.java))
}

/**
 * 打开Activity。
 *
 * @param block Function1<[@kotlin.ExtensionFunctionType] Intent, Unit>
 */
inline fun <reified T> Context.startActivity(block: Intent.() -> Unit) {
    // The block runs on the Intent before it is started, so extras set there reach the target
    // Activity.
    this.startActivity(Intent( this, T::class.java).apply { block() })
}

/**
 * 打开Activity并且等待返回结果。
 *
 * @param requestCode Int
 * @param bundle Bundle
 * @param block Function1<[@kotlin.ExtensionFunctionType] Intent, Unit>
 */
inline fun <reified T> Activity.startActivityForResult(requestCode: Int, bundle: Bundle? = null, block: Intent.() -> Unit) {
    // bundle is passed as launch options, not as Intent extras. Put extras inside block.
    this.startActivityForResult(Intent( this, T::class.java).apply { block() }, requestCode, bundle)
}
