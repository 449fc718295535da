package cn.com.talletia.android.document.preloadreact

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.router.watermark.IWatermark

import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactRootView
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener

/**
 * Hosts a React Native screen by passing lifecycle, key, back, intent and permission events on to
 * a PreLoadReactDelegate.
 */
abstract class BaseRnActivity protected constructor() : BaseActivity(),
    DefaultHardwareBackBtnHandler, PermissionAwareActivity, IWatermark {

    var mReactRootView: ReactRootView? = null
    private var mDelegate: PreLoadReactDelegate

    protected fun getmReactRootView() = mReactRootView

    init {
        // This delegate only keeps mDelegate non-null before onCreate, which replaces it with
        // createReactDelegate().
        mDelegate = createReactActivityDelegate()
    }

    protected open fun getMainComponentName(): String? = null

    protected fun createReactActivityDelegate(): PreLoadReactDelegate =
        PreLoadReactDelegate(this, getMainComponentName())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initDataRn runs first, so any state it sets is ready when createReactDelegate builds the
        // delegate.
        initDataRn()
        mDelegate = createReactDelegate()
        mDelegate.onCreate()
        // The root view is read only after the delegate's onCreate has run.
        mReactRootView = mDelegate.getmReactRootView()
    }

    /**
     * 初始化加载react native
     */
    protected abstract fun initDataRn()

    /**
     * 创建实体
     * @return PreLoadReactDelegate
     */
    protected abstract fun createReactDelegate(): PreLoadReactDelegate

    /**
     * [onPause]
     */
    override fun onPause() {
        super.onPause()
        ZLogger.w(javaClass.simpleName, "---【onPause】---")
        mDelegate.onPause()
    }

    /**
     * onresume
     */
    override fun onResume() {
        super.onResume()
        ZLogger.w(javaClass.simpleName, "---【onResume】---")
        mDelegate.onResume()
    }

    override fun onRestart() {
        super.onRestart()
        ZLogger.w(javaClass.simpleName, "---【onRestart】---")
        // A new delegate is built on restart only when no root view was obtained; an existing view
        // is reused.
        if (mReactRootView == null) {
            mDelegate = createReactDelegate()
            mDelegate.onCreate()
            mReactRootView = mDelegate.getmReactRootView()
        }
    }

    /**
     * [onDestroy]
     */
    override fun onDestroy() {
        super.onDestroy()
        mDelegate.onDestroy()
    }

    /**
     * [onActivityResult]
     * @param requestCode Int
     * @param resultCode Int
     * @param data Intent?
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mDelegate.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * [onKeyUp]
     * @param keyCode Int
     * @param event KeyEvent
     * @return Boolean
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // The delegate sees the key first; the default handling runs only when it returns false.
        return mDelegate.onRNKeyUp(keyCode) || super.onKeyUp(keyCode, event)
    }

    /**
     * [invokeDefaultOnBackPressed]
     */
    override fun invokeDefaultOnBackPressed() {
        // Calls the platform back behaviour directly rather than going through the delegate again.
        super.onBackPressed()
    }

    /**
     * [onBackPressed]
     */
    override fun onBackPressedSupport() {
        // Platform back handling runs only when the delegate did not consume the press.
        if (!mDelegate.onBackPressed())
            super.onBackPressed()
    }

    /**
     * [onNewIntent]
     * @param intent Intent
     */
    override fun onNewIntent(intent: Intent) {
        // super.onNewIntent runs only when the delegate returns false.
        if (!mDelegate.onNewIntent(intent))
            super.onNewIntent(intent)
    }

    /**
     * call this method to actually request given permissions in a context of [PermissionAwareActivity]. See
     * [Activity.requestPermissions] for more details about how that works.
     *
     * @param permissions An array of permissions to be requested.
     * @param requestCode Request code for this particular request.
     * @param listener Listener for requested permissions result.
     */
    override fun requestPermissions(
        permissions: Array<String>,
        requestCode: Int,
        listener: PermissionListener
    ) {
        // The delegate makes the request and receives the result through
        // onRequestPermissionsResult below.
        mDelegate.requestPermissions(permissions, requestCode, listener)
    }

    /**
     * if you call [requestPermissions] it will get the result in this method with given request code as parameter
     * and you should use listener to propagate result there
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Results go only to the delegate; super is not called.
        mDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * react native host of the delegate
     * @return ReactNativeHost?
     */
    protected fun getReactNativeHost(): ReactNativeHost? = mDelegate.reactNativeHost

    /**
     * react instance manager of the delegate
     * @return ReactInstanceManager?
     */
    protected fun getReactInstanceManager(): ReactInstanceManager? = mDelegate.reactInstanceManager
}
