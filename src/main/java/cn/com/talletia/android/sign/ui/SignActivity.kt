/*
 * Shows an agreement in one of two modes. When the "ask" extra is set and SignHelper holds pending
 * data, it shows that agreement's text and takes the user's answer. On success it sends the answer
 * to the agreement server, stores the result and reports it through SignHelper's pending result.
 * Otherwise it fetches the current agreement and shows its name and text. Each request runs on an
 * IO thread and delivers on the main thread, and all requests are dropped when the screen is
 * destroyed.
 */
package cn.com.talletia.android.sign.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import cn.com.talletia.account.AccountApiUtils
import com.talletia.softda.R
import cn.com.talletia.android.sign.config.SignHelper
import cn.com.talletia.android.sign.datasource.SignRemoteDataSource
import cn.com.talletia.android.sign.manager.SignDataSpManager
import cn.com.talletia.router.sign.LanguageType
import cn.com.talletia.router.sign.SignResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The agreement: asked to be signed (agree or disagree, as the sign check wants), or shown as it
 * stands now.
 */
class SignActivity : AppCompatActivity() {

    companion object {
        /** true: the user is asked to sign the agreement SignHelper holds. */
        const val EXTRA_ASK = "ask"
        /**
         * The answer passed to acceptOrReject; only ACCEPT turns into isSign 1 in the stored data.
         */
        const val ACCEPT = 1
        const val REJECT = 0
    }

    /**
     * Holds every request of this screen; onDestroy clears it, so no callback reaches the views
     * after the screen is gone.
     */
    private val disposables = CompositeDisposable()
    private lateinit var title: TextView
    private lateinit var content: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sign_activity_agreement)
        title = findViewById(R.id.sign_title)
        content = findViewById(R.id.sign_content)
        val agree = findViewById<Button>(R.id.sign_agree)
        val disagree = findViewById<Button>(R.id.sign_disagree)
        val data = SignHelper.pendingData
        // Ask mode needs both the extra and pending data; with either missing, the screen falls
        // back to showing the current agreement.
        if (intent.getBooleanExtra(EXTRA_ASK, false) && data != null) {
            // When shown as a dialog, a touch outside does not close it without an answer.
            setFinishOnTouchOutside(false)
            title.setText(R.string.sign_agreement_title)
            // LanguageType.ZH gets the Chinese text; every other language gets the English one.
            content.text = if (SignHelper.config.languageType == LanguageType.ZH) data.treatyContentCn else data.treatyContentEn
            agree.setOnClickListener { answer(ACCEPT) }
            disagree.setOnClickListener { answer(REJECT) }
        } else {
            agree.visibility = View.GONE
            disagree.visibility = View.GONE
            showCurrent()
        }
    }

    private fun answer(flag: Int) {
        // The pending data is cleared after a successful answer, so a later tap does nothing.
        val data = SignHelper.pendingData ?: return
        disposables.add(SignRemoteDataSource.ins.acceptOrReject(data, flag)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                data.isSign = if (flag == ACCEPT) 1 else 0
                SignDataSpManager.instance.saveSignDataToSp(this, data)
                // Stores 1 after a refusal and 0 after agreement.
                SignDataSpManager.instance.saveIsFinishApp(this, if (flag == ACCEPT) 0 else 1)
                // The waiting result is set before SignHelper's references are cleared; if nothing
                // is waiting, the safe call skips it.
                SignHelper.pendingResult?.value = if (flag == ACCEPT) SignResult.ACCEPT else SignResult.REJECT
                SignHelper.pendingData = null
                SignHelper.pendingResult = null
                finish()
            }, {
                // On failure nothing is stored and the pending data stays, so the user can tap
                // again.
                Toast.makeText(this, R.string.sign_submit_failed, Toast.LENGTH_SHORT).show()
            }))
    }

    private fun showCurrent() {
        // With no signed-in user, the request goes out with an empty account.
        val account = AccountApiUtils.getCurrUserNo() ?: ""
        disposables.add(SignRemoteDataSource.ins
            .querySignHistoryDetail(account, SignHelper.appId, "", SignHelper.config.region.region)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ details ->
                val zh = SignHelper.config.languageType == LanguageType.ZH
                title.text = if (zh) details.treatyNameCn else details.treatyNameEn
                content.text = if (zh) details.treatyContentCn else details.treatyContentEn
            }, {
                // On failure the title stays as it was and only the text changes.
                content.setText(R.string.sign_load_failed)
            }))
    }

    /** Back does not skip the question: the user answers it with a button. */
    override fun onBackPressed() {
        // Only show mode lets Back close the screen.
        if (!intent.getBooleanExtra(EXTRA_ASK, false)) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
