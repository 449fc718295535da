/*
 * Gives subclasses a React Native root view. onAttach takes the instance manager from
 * DocumentHelper's host. onCreateView first calls the subclass's initData, then asks
 * ReactNativePreLoader for a root view under getKeyActivityName. If none exists, it creates one
 * and starts the component named by getMainComponentName. onActivityCreated later sets the root
 * view's app properties from getBundle.
 */
package cn.com.talletia.android.document.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.com.talletia.android.document.DocumentHelper
import cn.com.talletia.android.document.preloadreact.ReactNativePreLoader
import cn.com.talletia.framework.base.templates.BaseFragment
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView

abstract class ReactFragment :BaseFragment(){
    private var isDestroy = false;
    private var mReactInstanceManager:ReactInstanceManager? = null;
    protected var mReactRootView: ReactRootView? =null;

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mReactInstanceManager= DocumentHelper.getDocumentReactNativeHost()?.getReactInstanceManager()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        super.onCreate(savedInstanceState)
        // initData must come first because it sets the key and component name that the next lines
        // read.
        initData()
        mReactRootView = ReactNativePreLoader.getReactRootView(getKeyActivityName());
        if (mReactRootView == null) {
            mReactRootView = ReactRootView(getActivity());
            mReactRootView!!.startReactApplication(mReactInstanceManager, getMainComponentName(),null);
        }
        return mReactRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView has assigned the root view.
        mReactRootView!!.setAppProperties(getBundle());
    }
    override fun showProgress(touchCancelable: Boolean) {
        super.showProgress(touchCancelable);
    }

    override fun hideProgress() {
        super.hideProgress();
    }

    abstract fun getKeyActivityName():String

    abstract fun getMainComponentName():String?

    protected abstract fun getBundle(): Bundle?

    protected abstract fun initData()
}
