/*
 * Registers the React Native native modules this package exposes to JavaScript, and no view
 * managers. React Native calls createNativeModules with the application context, and each of the
 * six modules is built around that same context.
 */
package cn.com.talletia.android.document.rnmanager

import android.view.View

import cn.com.talletia.rn.bridge.rnmodel.EMMNavigationModule
import cn.com.talletia.rn.bridge.rnmodel.EMMShareManager
import cn.com.talletia.rn.bridge.rnmodel.EMMTrackManager
import cn.com.talletia.rn.bridge.rnmodel.RNI18nModule
import cn.com.talletia.rn.bridge.rnmodel.RNUserInfoManager

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class CommPackage : ReactPackage {

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<out View, out ReactShadowNode<*>>>
    = emptyList()

    /**
     * A new list is built on every call, so each call yields fresh module instances.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = ArrayList<NativeModule>().apply {

        add(EMMShareManager(reactContext))
        add(RNI18nModule(reactContext))
        add(EMMSwitchManager(reactContext))
        add(EMMNavigationModule(reactContext))
        add(EMMTrackManager(reactContext))
        add(RNUserInfoManager(reactContext))

    }


}
