/*
 * Sends a new signature for the current user and reports the outcome to ISignEditView on the main
 * thread. showProgress comes first. After it comes updateSignSuccess, or updateSignFail for an
 * unsuccessful reply or a thrown error.
 */
package cn.com.talletia.app.settings.old.personinfo.ui.presenter

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.settings.data.SettingApi
import cn.com.talletia.app.settings.utils.SettingLogger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 修改个性签名
 */
class SignEditPresenter(private val view: ISignEditView?, private val api: SettingApi = SettingApi.instance) {

    private val disposables = CompositeDisposable()

    /**
     * 成功时把服务端返回的签名交给页面；失败（含服务端拒绝）时提示失败
     */
    fun updateSignature(signature: String) {
        // With no signed-in user, the empty string is sent as the employee number.
        val empNo = AccountApiUtils.getCurrUserNo() ?: ""
        view?.showProgress()
        disposables.add(api.updateSignature(empNo, signature)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res ->
                if (res.isSuccess) {
                    // The page receives the server's returned object, which may be null, not the
                    // text the user typed.
                    view?.updateSignSuccess(res.bo)
                } else {
                    view?.updateSignFail()
                }
            }, { e ->
                SettingLogger.e(TAG, "updateSignature: $e")
                view?.updateSignFail()
            }))
    }

    companion object {
        private const val TAG = "SignEditPresenter"
    }
}
