/*
 * Fetches the android release history once on opening and prints it as plain text in the order the
 * server returns it.
 */
package cn.com.talletia.app.settings.ui

import android.os.Bundle
import android.widget.TextView

import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.data.SettingVersionApi
import cn.com.talletia.app.settings.utils.SettingLogger
import cn.com.talletia.framework.base.templates.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 版本更新记录
 */
class SettingVersionRecordActivity : BaseActivity() {

    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity_version_record)
        findViewById<TextView>(R.id.settingVersionBack).setOnClickListener { finish() }
        val content = findViewById<TextView>(R.id.settingVersionContent)
        // Kept so onDestroy can cancel the request if the screen closes first.
        disposable = SettingVersionApi.instance.getVersionRecords("android")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res ->
                val records = res.bo
                // An unsuccessful reply and a null or empty list both show the empty message; only
                // a thrown error shows the request-failure text. Each record prints as "V" plus
                // its version name, two spaces and its publish time, then its description, with a
                // blank line between records.
                content.text = if (!res.isSuccess || records.isNullOrEmpty()) getString(R.string.setting_version_record_empty)
                else records.joinToString("\n\n") { "V${it.versionName ?: ""}  ${it.publishTime ?: ""}\n${it.description ?: ""}" }
            }, { e ->
                SettingLogger.e(TAG, "getVersionRecords: $e")
                content.setText(R.string.setting_string_request_failure)
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    companion object {
        private const val TAG = "SettingVersionRecord"
    }
}
