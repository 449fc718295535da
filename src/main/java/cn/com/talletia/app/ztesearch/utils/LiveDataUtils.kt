package cn.com.talletia.app.ztesearch.utils

import android.os.Looper
import androidx.lifecycle.MutableLiveData

object LiveDataUtils {
    /**
     * Sets the value at once on the main thread (so several results posted in a row all reach the
     * observer), posts it from any other thread. A null LiveData is ignored.
     */
    @JvmStatic
    fun <T> postSetValue(liveData: MutableLiveData<T>?, value: T) {
        liveData ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }
}
