/*
 * Uploads a problem description with the current DebugInfoManager messages attached as a text
 * file. The upload button is disabled while a request runs and enabled again on every outcome.
 * Only a successful reply closes the screen.
 */
package cn.com.talletia.app.settings.ui

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.data.DebugInfoManager
import cn.com.talletia.app.settings.data.SettingVersionApi
import cn.com.talletia.app.settings.utils.SettingLogger
import cn.com.talletia.framework.base.templates.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 上传日志：问题描述与最近的调试消息一起上报
 */
class SettingBugReportActivity : BaseActivity() {

    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity_bug_report)
        findViewById<TextView>(R.id.settingBugBack).setOnClickListener { finish() }
        val input = findViewById<EditText>(R.id.settingBugDescription)
        val upload = findViewById<TextView>(R.id.settingBugUpload)
        upload.setOnClickListener {
            val description = input.text.toString().trim()
            // A blank description stops here, before any request is made.
            if (description.isEmpty()) {
                Toast.makeText(this, R.string.setting_bug_description_empty, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Stops a second tap from starting another upload while one is running.
            upload.isEnabled = false
            // One line per message: the raw time value, short message, detail and content, with a
            // null content written as empty.
            val log = DebugInfoManager.list().joinToString("\n") { "${it.time} ${it.simpleMsg} ${it.detail} ${it.content ?: ""}" }
            // Built in memory and sent as the form field "file" named log.txt; with no messages
            // the file is empty.
            val part = MultipartBody.Part.createFormData("file", "log.txt", log.toRequestBody("text/plain".toMediaType()))
            // Kept so onDestroy can cancel an upload still running.
            disposable = SettingVersionApi.instance.uploadLog(AccountApiUtils.getCurrUserNo() ?: "", description, part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    upload.isEnabled = true
                    if (res.isSuccess) {
                        Toast.makeText(this, R.string.setting_bug_upload_success, Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        Toast.makeText(this, R.string.setting_bug_upload_failure, Toast.LENGTH_SHORT).show()
                    }
                }, { e ->
                    SettingLogger.e(TAG, "uploadLog: $e")
                    upload.isEnabled = true
                    Toast.makeText(this, R.string.setting_bug_upload_failure, Toast.LENGTH_SHORT).show()
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    companion object {
        private const val TAG = "SettingBugReport"
    }
}
