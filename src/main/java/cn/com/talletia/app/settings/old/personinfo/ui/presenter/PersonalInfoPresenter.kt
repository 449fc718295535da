/*
 * Loads the personal-info page's data from SettingApi and hands each result to the view. Each
 * request runs on an io thread and delivers its result on the main thread. All requests are held
 * in one CompositeDisposable, so onDestroy cancels any still running. A failed or unsuccessful
 * load reports loadInfoError, except the avatar upload, which has its own failure callback.
 */
package cn.com.talletia.app.settings.old.personinfo.ui.presenter

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.settings.data.SettingApi
import cn.com.talletia.app.settings.utils.SettingLogger

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * 个人资料：资料、号码、区号、办公地点与头像上传
 */
class PersonalInfoPresenter(private val view: IPersonalInfoView?, private val api: SettingApi = SettingApi.instance) {

    private val disposables = CompositeDisposable()

    /**
     * Read again on every request, so calls follow the user signed in at that moment; with no user
     * the empty string is sent.
     */
    private val empNo: String
        get() = AccountApiUtils.getCurrUserNo() ?: ""

    /**
     * Shared subscribe path for the loads: success goes to onResult on the main thread, and a
     * thrown error is logged and reported as loadInfoError.
     */
    private fun <T> run(single: Single<T>, onResult: (T) -> Unit) {
        disposables.add(single.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onResult(it) }, { e ->
                SettingLogger.e(TAG, "request failed: $e")
                view?.loadInfoError()
            }))
    }

    fun getPersonalInfo() {
        view?.loading()
        run(api.getUserInfo(empNo)) { res ->
            if (res.isSuccess) view?.setPersonalInfo(res.bo) else view?.loadInfoError()
        }
    }

    /**
     * 取号码后再取区号，两者都交给页面
     */
    fun getPhoneAreaInfo() {
        // Both requests run at the same time and nothing orders their results, so the area codes
        // can reach the view before the numbers.
        getPhoneInfo()
        run(api.getAreaCodes()) { res ->
            if (res.isSuccess) {
                view?.loadCitys(res.bo?.normal)
                view?.loadInternalCitys(res.bo?.internal)
            } else {
                view?.loadInfoError()
            }
        }
    }

    fun getPhoneInfo() {
        run(api.getPhones(empNo)) { res ->
            if (res.isSuccess) {
                view?.loadPhones(res.bo?.phones)
                view?.loadCalls(res.bo?.calls)
            } else {
                view?.loadInfoError()
            }
        }
    }

    fun getOfficeLocationInfo() {
        run(api.getOfficeLocation(empNo)) { res ->
            if (res.isSuccess) view?.setOfficeLocationInfo(res.bo) else view?.loadInfoError()
        }
    }

    /**
     * 成功时页面收到新头像地址，失败时收到失败通知
     */
    fun uploadAvatar(file: File) {
        // Sends the image in the form field "file" under the local file name.
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/*".toMediaType()))
        disposables.add(api.uploadAvatar(empNo, part)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res ->
                if (res.isSuccess) view?.setUserAvatar(res.bo) else view?.setUserAvatarFailure()
            }, { e ->
                SettingLogger.e(TAG, "uploadAvatar: $e")
                view?.setUserAvatarFailure()
            }))
    }

    /**
     * 页面销毁时调用，取消进行中的请求
     */
    fun onDestroy() {
        // Uses clear rather than dispose, so the same container still accepts new requests
        // afterwards.
        disposables.clear()
    }

    companion object {
        private const val TAG = "PersonalInfoPresenter"
    }
}
