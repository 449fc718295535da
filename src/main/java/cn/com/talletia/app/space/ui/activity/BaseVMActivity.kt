/*
 * Base for the space screens. onCreate sets the layout, starts showing the ViewModel's error
 * messages as toasts, then calls initListener followed by initData. Subclasses only supply the
 * ViewModel, the layout and those two hooks.
 */
package cn.com.talletia.app.space.ui.activity

import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel

/**
 * 空间模块页面基类：设置布局、取数据、设监听，并提示 ViewModel 的错误信息
 */
abstract class BaseVMActivity : AppCompatActivity() {

    abstract fun getViewModel(): BaseViewModel

    abstract fun getLayoutId(): Int

    abstract fun initData()

    abstract fun initListener()

    /**
     * setContentView runs before both hooks so they can reach views. initListener runs before
     * initData, so a hook must not read state that initData has not yet set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Observing with this activity as owner stops updates once it is destroyed. Null or empty
        // messages show nothing.
        getViewModel().errorMsg.observe(this) { msg ->
            if (!msg.isNullOrEmpty()) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        }
        initListener()
        initData()
    }

    companion object {
        /**
         * Log tag shared by the space activities.
         */
        const val TAG = "SpaceActivity"
    }
}
