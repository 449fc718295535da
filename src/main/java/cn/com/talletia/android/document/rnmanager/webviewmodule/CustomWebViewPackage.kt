/*
 * Exposes CustomWebViewManager to React Native as this package's only view manager, with no native
 * modules.
 */
package cn.com.talletia.android.document.rnmanager.webviewmodule

import android.view.View

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

import java.util.Arrays

class CustomWebViewPackage : ReactPackage {

    /**
     * Arrays.asList gives a fixed-size list holding one new manager instance per call.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<out View, out ReactShadowNode<*>>>
            = Arrays.asList<ViewManager<out View, out ReactShadowNode<*>>>(CustomWebViewManager())

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = emptyList()

}
