/*
 * Adds Kotlin shortcuts for watching LiveData and creating ViewModels. observeLiveData ties a
 * callback to the owner's lifecycle and skips null values. getViewModel builds a ViewModelProvider
 * for the activity or fragment and resolves the class from the reified type through the get
 * extension.
 */
package cn.com.talletia.framework.data.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseRemoteViewModel

/**
 * 监听 LiveData，当 LiveData 触发了 observe 时则立刻调用传入的函数。
 */
fun <T> LifecycleOwner.observeLiveData(data: LiveData<T>, onChanged: (T) -> Unit) {
    data.observe(this, Observer {
        // Null values are dropped here, so onChanged only gets non-null values and is never told
        // when a value is cleared.
        if (it != null) {
            onChanged.invoke(it)
        }
    })
}

/**
 * 便捷实例化 ViewModel 对象。
 */
inline fun <reified T: BaseRemoteViewModel<*>> ViewModelProvider.get(): T {
    return get(T::class.java)
}

/**
 * By default it uses the Android ViewModel factory built from BaseApp.instance, and the provider
 * returns the same instance again for the same activity.
 */
inline fun <reified T: BaseRemoteViewModel<*>> FragmentActivity.getViewModel(factory: ViewModelProvider.Factory =
                                                                                    ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)
): T {
    return ViewModelProvider(this, factory).get<T>()
}

/**
 * Scoped to the fragment, so this gives a different instance from the host activity's ViewModel of
 * the same class.
 */
inline fun <reified T: BaseRemoteViewModel<*>> Fragment.getViewModel(factory: ViewModelProvider.Factory =
                                                                                    ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.instance)
): T {
    return ViewModelProvider(this, factory).get<T>()
}
