/*
 * Hosts a React Native screen inside an inflated layout container. The base class calls initData
 * before it fetches the root view. initData reads the component name, language and an optional
 * serialized object from the arguments. It picks the key "MAIN" or "SPACE" depending on whether
 * that object is present. onCreateView places the root view into the layout's container, and
 * onDestroyView unmounts and drops it only under the "SPACE" key.
 */
package cn.com.talletia.android.document.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import cn.com.talletia.android.document.R
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.router.watermark.IWatermark

class DocumentFragment :ReactFragment(),IWatermark{
    private var linearLayout: LinearLayout?=null
    private var spaceInfo:Any?=null
    private var modelName:String=""
    private var language=""
    private var keyActivity=""

    override fun getMainComponentName(): String? {
         return modelName
    }

    override fun getKeyActivityName(): String {
         return keyActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, group, savedInstanceState)
        var view = inflater.inflate(R.layout.activity_rn_document_layout, group, false)
        linearLayout = view.findViewById(R.id.document_container);
        val params = FrameLayout.LayoutParams(
             FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // mReactRootView is non-null here because super.onCreateView has just assigned it.
        mReactRootView!!.layoutParams = params;
        linearLayout?.addView(mReactRootView)
        return view
    }

    override fun initData() {
        arguments?.let {
            spaceInfo = it.getSerializable("intent_obj");
            // The arguments must carry both "intent_str" and "LANGUAGE", or the !! throws.
            modelName = it.getString("intent_str")!!
            language = it.getString("LANGUAGE")!!
        }
        keyActivity = if (spaceInfo == null) "MAIN" else "SPACE"
        Log.e(javaClass.simpleName, System.currentTimeMillis().toString() + "---------------->");
    }

    override fun getBundle(): Bundle? {
         return Bundle()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only a "SPACE" root view is detached and unmounted; a "MAIN" root view stays mounted.
        if (mReactRootView != null&&"SPACE" == keyActivity) {
            linearLayout!!.removeView(mReactRootView);
            ZLogger.i(javaClass.simpleName,"-------onDestroyView-------")
            mReactRootView!!.unmountReactApplication();
            mReactRootView = null;
        }
    }
    public fun onVisible() {

    }
}
