package cn.com.talletia.app.work.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Looper
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.work.util.WorkLogger
import cn.com.talletia.framework.base.mvp.PresentationFragment
import cn.com.talletia.framework.base.templates.HomeSortableUnReadFragment

import java.util.Locale

/**
 * 未读红点成员。
 */
abstract class TabHomeSortableFragment : PresentationFragment, HomeSortableUnReadFragment {

    constructor()
    constructor(idx: Int) {
        index = idx
    }

    /**
     * Declared as MutableLiveData but built as WorkRedPointHandler, so the cast in
     * getUnReadHandler always succeeds.
     */
    private val countLiveData : MutableLiveData<Int> = WorkRedPointHandler()

    /**
     * Runs once the main thread is idle after the view is created.
     */
    override fun queueIdle() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Looper.myQueue().addIdleHandler {
            if (isAdded) {
                queueIdle()
            }
            false
        }
    }

    override fun getUnReadCount(): LiveData<Int> = countLiveData


    protected fun getUnReadHandler() = countLiveData as WorkRedPointHandler

    /**
     * The secondary constructor body runs after this initializer, so the index set from idx is not
     * reset to 0.
     */
    override var index:Int = 0
        get() {
            WorkLogger.d("TabHomeSortable","index=$field")
            return field
        }


    /**
     * 通过指定id获取指定语言环境的字符串资源
     *
     * @param requestedLocale 需要的语言环境
     * @param resourceId 字符串资源id
     * @param context 上下文
     * @return 指定语言环境的字符串资源
     */
    fun getLocaleStringResource(requestedLocale: Locale, resourceId: Int, context: Context): String {
        // Works on a copy so the given context's own locale is left unchanged.
        val config = Configuration(context.resources.configuration)
        config.setLocale(requestedLocale)
        // The string comes from a temporary context built for requestedLocale, not from the app's
        // current locale.
        return context.createConfigurationContext(config).getText(resourceId).toString()
    }

}
