/*
 * Keeps pre-started React root views in a process-wide map of soft references, so a screen can
 * attach a view whose React app is already running. preLoad starts a view and stores it only when
 * its key has no entry yet. getReactRootView reads a view back, and gives null once the garbage
 * collector has cleared it. deatchView pulls a cached view out of its current parent.
 * clearCacheView drops every entry.
 */
package cn.com.talletia.android.document.preloadreact

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup

import cn.com.talletia.android.document.DocumentHelper

import com.facebook.react.ReactRootView

import java.lang.ref.SoftReference
import java.util.HashMap

/**
 * RN预加载及缓存类
 */
object ReactNativePreLoader {
    /**
     * Keys are component names in the Activity overload of preLoad and key-activity names in the
     * Context overload, so both share one namespace.
     */
    private val CACHE: MutableMap<String, SoftReference<ReactRootView>> = HashMap()

    /**
     * 预加载
     *
     * @param activity
     * @param componentName
     */
    fun preLoad(activity: Activity, componentName: String) {
        // An entry whose reference was already cleared still counts as present, so a collected
        // view is not rebuilt here.
        if (CACHE[componentName] != null) {
            return
        }
        // This uses the application context, so the cached view does not keep the calling
        // activity.
        val reactRootView = ReactRootView(activity.application)
        reactRootView.startReactApplication(
            DocumentHelper.getDocumentReactNativeHost()?.reactInstanceManager,
            componentName,
            null
        )
        val softReferenceReactRootView = SoftReference(reactRootView)
        CACHE[componentName] = softReferenceReactRootView
    }

    /**
     * 清空缓存
     */
    fun clearCacheView() {
        if (!CACHE.isEmpty()) {
            CACHE.clear()
        }
    }

    /**
     * 预加载
     *
     * @param context
     * @param componentName
     * @param keyActivity
     */
    fun preLoad(context: Context?, componentName: String?, keyActivity: String) {
        if (CACHE[keyActivity] != null) {
            return
        }
        val reactRootView = ReactRootView(context)
        reactRootView.startReactApplication(
            DocumentHelper.getDocumentReactNativeHost()?.reactInstanceManager,
            componentName,
            null
        )
        val softReferenceReactRootView = SoftReference(reactRootView)
        CACHE[keyActivity] = softReferenceReactRootView
    }

    /**
     * 获取缓存
     *
     * @param componentName
     * @return
     */
    fun getReactRootView(componentName: String): ReactRootView? {
        var reactRootView: ReactRootView? =
            null
        try {
            if (CACHE == null) {
                return null
            }
            if (CACHE[componentName] != null) {
                // The soft reference may have been cleared, so this can still yield null.
                reactRootView = CACHE[componentName]!!.get()
        }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("ReactRootView-->", componentName + "已被回收")
        }
        return reactRootView
    }

    /**
     * 与父view解绑
     *
     * @param component
     */
    fun deatchView(component:String) {
        try {
            val react = getReactRootView(component)
            if (react != null) {
                val view = react.parent as ViewGroup
                if (view != null) {
                    view.removeView(react)
                    Log.e(
                        "ReactNativePreLoader",
                        "ReactNativePreLoader-->deatchView---"
                    )
                    // The former parent's id is set to View.NO_ID after the view is removed.
                    view.id = View.NO_ID
                }
            }
        } catch (e: Throwable) {
            Log.e("ReactNativePreLoader", e.message)
        }
    }
}
