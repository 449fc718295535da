package cn.com.talletia.android.document.preloadreact

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

import cn.com.talletia.android.document.DocumentHelper

import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactRootView
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.PermissionListener

/**
 * Runs a React Native screen for an activity: shows the root view preloaded for the component
 * (ReactNativePreLoader) or a new one, started on the document host, and passes the activity's
 * lifecycle, results, back presses, intents and permission answers on to the React instance.
 */
open class PreLoadReactDelegate(private val activity: Activity, private val mainComponentName: String?) {

    private var mReactRootView: ReactRootView? = null
    private var mPermissionListener: PermissionListener? = null

    /** The host of the document screens; null until DocumentHelper has made it. */
    val reactNativeHost: ReactNativeHost?
        get() = DocumentHelper.getDocumentReactNativeHost()

    val reactInstanceManager: ReactInstanceManager?
        get() = reactNativeHost?.reactInstanceManager

    /** Properties the component starts with. */
    protected open fun getLaunchOptions(): Bundle? = null

    fun getmReactRootView(): ReactRootView? = mReactRootView

    fun onCreate() {
        mainComponentName?.let { loadApp(it) }
    }

    private fun loadApp(appKey: String) {
        var rootView = ReactNativePreLoader.getReactRootView(appKey)
        if (rootView == null) {
            rootView = ReactRootView(activity)
            rootView.startReactApplication(reactInstanceManager, appKey, getLaunchOptions())
        } else {
            // A preloaded view may still sit in the screen that showed it last.
            (rootView.parent as? ViewGroup)?.removeView(rootView)
            rootView.setAppProperties(getLaunchOptions())
        }
        mReactRootView = rootView
        activity.setContentView(rootView)
    }

    fun onPause() {
        if (reactNativeHost?.hasInstance() == true) {
            reactInstanceManager?.onHostPause(activity)
        }
    }

    fun onResume() {
        if (reactNativeHost?.hasInstance() == true) {
            reactInstanceManager?.onHostResume(activity, activity as DefaultHardwareBackBtnHandler)
        }
    }

    fun onDestroy() {
        if (reactNativeHost?.hasInstance() == true) {
            reactInstanceManager?.onHostDestroy(activity)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (reactNativeHost?.hasInstance() == true) {
            reactInstanceManager?.onActivityResult(activity, requestCode, resultCode, data)
        }
    }

    /** The document host runs without developer support, so no key opens a developer menu. */
    fun onRNKeyUp(keyCode: Int): Boolean = false

    fun onBackPressed(): Boolean {
        if (reactNativeHost?.hasInstance() == true) {
            reactInstanceManager?.onBackPressed()
            return true
        }
        return false
    }

    fun onNewIntent(intent: Intent): Boolean {
        if (reactNativeHost?.hasInstance() == true) {
            reactInstanceManager?.onNewIntent(intent)
            return true
        }
        return false
    }

    fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: PermissionListener) {
        mPermissionListener = listener
        activity.requestPermissions(permissions, requestCode)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (mPermissionListener?.onRequestPermissionsResult(requestCode, permissions, grantResults) == true) {
            mPermissionListener = null
        }
    }
}
