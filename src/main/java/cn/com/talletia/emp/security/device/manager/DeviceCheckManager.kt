package cn.com.talletia.emp.security.device.manager

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.emp.security.device.DeviceCheckInfo
import cn.com.talletia.emp.security.device.http.DeviceCheckHttpManager
import cn.com.talletia.emp.security.device.util.DeviceLogger
import cn.com.talletia.emp.security.device.widget.DeviceUpdateWebActivity
import cn.com.talletia.router.security.DeviceCheckResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Asks the device check server whether this device may be used by the user.
 */
object DeviceCheckManager {

    private var disposables = CompositeDisposable()

    /**
     * Success when the device is bound to the user. Unknown when it is not: the server's page for
     * registering the device opens, if it names one. Failed when the server could not be asked.
     */
    fun checkDevice(activity: Activity): LiveData<DeviceCheckResult> = MutableLiveData<DeviceCheckResult>().also { result ->
        if (disposables.isDisposed) disposables = CompositeDisposable()
        disposables.add(
            DeviceCheckHttpManager.checkDevice(activity.applicationContext)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ info ->
                    DeviceLogger.i("[checkDevice] $info")
                    result.value = toResult(activity, info)
                }, { error ->
                    DeviceLogger.w("[checkDevice] failed: ${error.message}")
                    result.value = DeviceCheckResult.Failed(error.message)
                })
        )
    }

    private fun toResult(activity: Activity, info: DeviceCheckInfo?): DeviceCheckResult {
        if (info?.checkResult == DeviceCheckInfo.PASS) {
            return DeviceCheckResult.Success
        }
        val url = info?.url
        if (!url.isNullOrEmpty()) {
            DeviceUpdateWebActivity.start(activity, url)
        }
        return DeviceCheckResult.Unknown
    }

    fun dispose() {
        disposables.dispose()
    }
}
