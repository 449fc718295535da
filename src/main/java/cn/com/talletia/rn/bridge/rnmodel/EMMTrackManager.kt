package cn.com.talletia.rn.bridge.rnmodel

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

/**
 * The document screens' tracking module, registered under its name for the React side.
 */
class EMMTrackManager(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "EMMTrackManager"
}
