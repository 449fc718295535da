/*
 * Asks the agreement server, through RxJava on an IO thread, whether a user signed the configured
 * app's agreement. It saves the answer through SignDataSpManager and reports the outcome through
 * LiveData. An unsigned agreement is parked in SignHelper, and SignActivity opens to ask the user.
 * The checks read the app id and language that config stored in SignHelper. Two subscriptions are
 * tracked: one for the asking check and one for the background state update.
 */
package cn.com.talletia.android.sign

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.android.sign.config.SignHelper
import cn.com.talletia.android.sign.datasource.SignRemoteDataSource
import cn.com.talletia.android.sign.entity.SignQueryOther
import cn.com.talletia.android.sign.entity.SignResultData
import cn.com.talletia.android.sign.manager.SignDataSpManager
import cn.com.talletia.android.sign.ui.SignActivity
import cn.com.talletia.android.sign.ui.SignHistoryActivity
import cn.com.talletia.android.sign.util.SignLog
import cn.com.talletia.router.sign.LanguageType
import cn.com.talletia.router.sign.SignInterface
import cn.com.talletia.router.sign.SignResult

import com.alibaba.android.arouter.facade.annotation.Route

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The agreement (privacy policy) service: asks the agreement server whether the user signed the
 * app's current agreement, shows it to be signed when not, and shows the agreements signed.
 */
@Route(path = "/cn_com_talletia_sign/SignService")
class SignService : SignInterface {
    private val TAG = SignService::class.java.simpleName
    private var disposable: Disposable? = null
    private var updateDisposable: Disposable? = null

    override fun init(context: Context) {
    }

    override fun onDestroy() {
        cancel()
    }

    /**
     * Disposing both subscriptions drops any answer still on its way, so no LiveData is set and no
     * screen opens after cancel or onDestroy.
     */
    override fun cancel() {
        disposable?.dispose()
        disposable = null
        updateDisposable?.dispose()
        updateDisposable = null
    }

    override fun config(appId: String, block: SignInterface.SignConfig.() -> Unit) {
        SignHelper.appId = appId
        // The block runs on a fresh SignConfig, and only its language is copied into
        // SignHelper.config.
        SignHelper.config.languageType = SignInterface.SignConfig().apply(block).languageType
    }

    /**
     * NONE when [userNo] signed the current agreement; otherwise the agreement screen asks, and
     * the answer (ACCEPT or REJECT) follows once the server has it.
     */
    override fun signCheck(context: Context, userNo: String): LiveData<SignResult> {
        val result = MutableLiveData<SignResult>()
        val appContext = context.applicationContext
        // Cancelling first means that a new check also stops any earlier check or state update
        // still pending.
        cancel()
        disposable = SignRemoteDataSource.ins.signCheck(userNo, SignHelper.appId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ other ->
                val data = record(userNo, other)
                // The answer is saved before branching, so the stored state matches the server
                // whether or not the user is asked.
                SignDataSpManager.instance.saveSignDataToSp(appContext, data)
                if (other.accepted()) {
                    result.value = SignResult.NONE
                } else {
                    // Parked in SignHelper for the agreement screen. A later unsigned check
                    // replaces both, so only the newest caller's LiveData is kept there.
                    SignHelper.pendingData = data
                    SignHelper.pendingResult = result
                    // The new-task flag is required because the start comes from the application
                    // context, not from an Activity.
                    appContext.startActivity(Intent(appContext, SignActivity::class.java)
                        .putExtra(SignActivity.EXTRA_ASK, true)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }, {
                // Without an answer from the server nothing is asked; the app goes on.
                SignLog.e(TAG, "signCheck failed: ${it.message}")
            })
        // Returned empty at once. It gets a value later on the main thread, and never gets one
        // when the request fails.
        return result
    }

    /** Keeps the current agreement's state for [userNo] under the configured system. */
    override fun signUpdateAppId(context: Context, userNo: String) {
        val appContext = context.applicationContext
        updateDisposable?.dispose()
        // Only this method's own earlier update is disposed, so an asking check in flight keeps
        // going.
        updateDisposable = SignRemoteDataSource.ins.signCheck(userNo, SignHelper.appId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ other ->
                if (SignDataSpManager.instance.signAccountIsConsistency(appContext, userNo)) {
                    // When the stored account matches, update gets the server's answer; for
                    // another user, a full record for userNo is saved instead.
                    SignDataSpManager.instance.update(appContext, other)
                } else {
                    SignDataSpManager.instance.saveSignDataToSp(appContext, record(userNo, other))
                }
            }, { SignLog.e(TAG, "signUpdateAppId failed: ${it.message}") })
    }

    override fun showSignDetail(activity: Activity) {
        activity.startActivity(Intent(activity, SignActivity::class.java))
    }

    override fun showSignHistory(activity: Activity) {
        activity.startActivity(Intent(activity, SignHistoryActivity::class.java))
    }

    /**
     * Builds the stored record from the server's answer and the current settings. With
     * languageType EN and region CHINA, for example, it records languageType "en" and fromArea
     * "china".
     */
    private fun record(userNo: String, other: SignQueryOther) = SignResultData().apply {
        userId = userNo
        appId = SignHelper.appId
        treatyVersion = other.treatyVersion
        treatyContentCn = other.treatyContentCn
        treatyContentEn = other.treatyContentEn
        treatyFrom = other.treatyFrom
        fromArea = SignHelper.config.region.region
        isSign = other.isSign
        languageType = if (SignHelper.config.languageType == LanguageType.ZH) "zh" else "en"
    }
}
