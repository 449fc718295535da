/*
 * Registers one native module with React Native and no view managers. JavaScript calls
 * getCurrentState and gets a promise resolved with a network type and a connected flag, both taken
 * from one NetworkUtils reading.
 */
package cn.com.talletia.android.document.rnmanager.netinfo

import android.view.View

import cn.com.talletia.android.util.NetworkUtils

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

/**
 * Gives the React side the device's network state (module RNCNetInfo); no views.
 */
class NetInfoPackage : ReactPackage {

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<out View, out ReactShadowNode<*>>>
    = emptyList()

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(NetInfoModule(reactContext))

    class NetInfoModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

        override fun getName(): String = "RNCNetInfo"

        /** {isConnected, type}: type "none", "wifi" or "cellular", as NetworkUtils tells it. */
        @ReactMethod
        fun getCurrentState(promise: Promise) {
            // Only -1 and 1 get their own names; every other returned value reports cellular. For
            // example, 1 resolves to type "wifi" with isConnected true.
            val type = when (NetworkUtils.getNetworkType(reactApplicationContext)) {
                -1 -> "none"
                1 -> "wifi"
                else -> "cellular"
            }
            val state = Arguments.createMap()
            state.putString("type", type)
            // isConnected is derived from the type, so any type other than "none" counts as
            // connected. This method never rejects the promise.
            state.putBoolean("isConnected", type != "none")
            promise.resolve(state)
        }
    }
}
