/*
 * Shows a React Native component inside a fragment. On attach, it takes the instance manager from
 * DocumentHelper's document host. When the view is created, it reuses the root view that
 * ReactNativePreLoader cached under getKeyActivityName(), or starts a new one for
 * getMainComponentName(). Once the activity exists, getBundle() becomes the root view's app
 * properties. Subclasses supply the names, the bundle and initData, which runs before the cache
 * lookup.
 */
package cn.com.talletia.android.document.preloadreact

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.com.talletia.android.document.DocumentHelper
import cn.com.talletia.framework.base.templates.BaseFragment

import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView

abstract class ReactFragment : BaseFragment() {
    private var mReactInstanceManager: ReactInstanceManager? = null
    protected var mReactRootView: ReactRootView? = null
    private var isDestroy = false
    abstract fun getMainComponentName(): String?

    abstract fun getKeyActivityName(): String

    protected abstract fun getBundle(): Bundle?

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mReactInstanceManager = DocumentHelper.getDocumentReactNativeHost()?.reactInstanceManager
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreate(savedInstanceState)
        initData()
        mReactRootView = ReactNativePreLoader.getReactRootView(getKeyActivityName())
        // Null means no entry was cached, or its soft reference has been cleared, so a fresh view
        // is started with no initial properties.
        if (mReactRootView == null) {
            mReactRootView = ReactRootView(activity)
            mReactRootView!!.startReactApplication(
                mReactInstanceManager,
                getMainComponentName(), null
            )
        }
        return mReactRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This relies on onCreateView having set the root view, and it replaces any properties the
        // view was started with.
        mReactRootView!!.setAppProperties(getBundle())

    }

    protected abstract fun initData()


}
