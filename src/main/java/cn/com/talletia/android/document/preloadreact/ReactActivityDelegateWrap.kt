/*
 * Stores a Bundle passed to setLaunchOptions and returns it from getLaunchOptions. The second
 * constructor hands a FragmentActivity to the parent as a plain Activity.
 */
package cn.com.talletia.android.document.preloadreact

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

class ReactActivityDelegateWrap: PreLoadReactDelegate {
    private var mBundle : Bundle? = null

    override fun getLaunchOptions(): Bundle? = mBundle

    fun setLaunchOptions(bundle:Bundle?){
        mBundle = bundle
    }

    constructor(activity: Activity, mainComponentName: String?) : super(activity, mainComponentName)
    constructor(fragmentActivity: FragmentActivity, mainComponentName: String?)
            : super(fragmentActivity as Activity, mainComponentName)

}
