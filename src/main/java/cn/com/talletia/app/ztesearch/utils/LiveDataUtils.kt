package cn.com.talletia.app.ztesearch.utils

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

object LiveDataUtils {
    /**
     * Sets the value on the main thread: at once there, else in a task posted to it (one task per
     * value, so several results posted in a row all reach the observer). A null LiveData is ignored.
     */
    @JvmStatic
    fun <T> postSetValue(liveData: MutableLiveData<T>?, value: T) {
        liveData ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.value = value
        } else {
            Handler(Looper.getMainLooper()).post { liveData.value = value }
        }
    }
}
