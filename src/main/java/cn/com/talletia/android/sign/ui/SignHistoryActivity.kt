/*
 * Fetches the agreements the current user signed for SignHelper's app and region. It adds one text
 * row per entry to the list, and a tap on a row puts that entry's text in the content view. The
 * request runs on an IO thread, delivers on the main thread and is disposed with the screen.
 */
package cn.com.talletia.android.sign.ui

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.com.talletia.account.AccountApiUtils
import com.talletia.softda.R
import cn.com.talletia.android.sign.config.SignHelper
import cn.com.talletia.android.sign.datasource.SignRemoteDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The agreements the signed-in user signed for the app (name, version, date; the latest marked);
 * a tap shows one's text.
 */
class SignHistoryActivity : AppCompatActivity() {
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sign_activity_history)
        val list = findViewById<LinearLayout>(R.id.sign_history_list)
        val content = findViewById<TextView>(R.id.sign_history_content)
        // With no signed-in user, the request goes out with an empty account.
        val account = AccountApiUtils.getCurrUserNo() ?: ""
        disposable = SignRemoteDataSource.ins.querySignList(account, SignHelper.appId, SignHelper.config.region.region)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ other ->
                if (other.list.isEmpty()) {
                    // For an empty list the message goes in the content view, and the loop below
                    // adds no rows.
                    content.setText(R.string.sign_history_empty)
                }
                // The first entry is marked latest, so the list is taken in the order the server
                // sends it.
                other.list.forEachIndexed { index, entity ->
                    entity.isLastest = index == 0
                    val row = TextView(this)
                    // The padding is in raw pixels, not dp.
                    row.setPadding(32, 24, 32, 24)
                    row.text = getString(if (entity.isLastest) R.string.sign_history_row_latest else R.string.sign_history_row,
                        entity.getLocalTreatyName(), entity.treatyVersion, entity.createDate)
                    // Each tap replaces the content view's text, so only one entry's text shows at
                    // a time.
                    row.setOnClickListener { content.text = entity.treatyContent }
                    list.addView(row)
                }
            }, {
                content.setText(R.string.sign_load_failed)
            })
    }

    override fun onDestroy() {
        // Disposing stops a request that is still running, so its callback never touches this
        // finished screen.
        disposable?.dispose()
        super.onDestroy()
    }
}
