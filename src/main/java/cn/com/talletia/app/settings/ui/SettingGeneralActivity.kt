/*
 * Binds the general settings controls directly to SettingService properties. Each switch and the
 * map-type group start from the stored value and write back on every change. Other rows open the
 * face-login screen or clear the cache, and an Intent flag can show a notice when the screen
 * opens.
 */
package cn.com.talletia.app.settings.ui

import android.os.Bundle
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.SettingService
import cn.com.talletia.framework.base.templates.BaseActivity

import org.jetbrains.anko.startActivity

/**
 * 通用设置：离线模式、自动加载图片、定位、地图类型、人脸登录与清除缓存
 */
class SettingGeneralActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity_general)
        findViewById<TextView>(R.id.settingGeneralBack).setOnClickListener { finish() }

        bindSwitch(R.id.settingGeneralOffline, SettingService.offlineMode) { SettingService.offlineMode = it }
        bindSwitch(R.id.settingGeneralAutoImage, SettingService.autoFetchImage) { SettingService.autoFetchImage = it }
        bindSwitch(R.id.settingGeneralLocation, SettingService.location) { SettingService.location = it }

        val mapGroup = findViewById<RadioGroup>(R.id.settingGeneralMapType)
        // Any stored value other than MAP_OVERSEA shows the China option as checked.
        mapGroup.check(if (SettingService.mapType == SettingService.MAP_OVERSEA) R.id.settingGeneralMapOversea else R.id.settingGeneralMapChina)
        // Any checked id other than the oversea button stores MAP_CHINA.
        mapGroup.setOnCheckedChangeListener { _, checkedId ->
            SettingService.mapType = if (checkedId == R.id.settingGeneralMapOversea) SettingService.MAP_OVERSEA else SettingService.MAP_CHINA
        }

        findViewById<TextView>(R.id.settingGeneralFaceAuth).setOnClickListener {
            startActivity<SettingFaceAuthActivity>()
        }
        findViewById<TextView>(R.id.settingGeneralCleanCache).setOnClickListener {
            SettingService.cleanCache { success ->
                Toast.makeText(this, if (success) R.string.setting_clean_cache_success else R.string.setting_clean_cache_failure,
                    Toast.LENGTH_SHORT).show()
            }
        }

        // Opened right after the face data was registered from the home screen.
        if (intent.getBooleanExtra(KEY_SHOW_FACE_AUTH_DIALOG, false)) {
            // Shown only when the caller sets KEY_SHOW_FACE_AUTH_DIALOG to true; the confirm
            // button only dismisses it.
            AlertDialog.Builder(this)
                .setMessage(R.string.setting_face_auth_opened)
                .setPositiveButton(R.string.ui_confirm_dialog_confirm, null)
                .show()
        }
    }

    /**
     * The stored value is applied before the listener is attached, so the starting state is not
     * written back.
     */
    private fun bindSwitch(id: Int, checked: Boolean, onChange: (Boolean) -> Unit) {
        val switch = findViewById<CompoundButton>(id)
        switch.isChecked = checked
        switch.setOnCheckedChangeListener { _, isChecked -> onChange(isChecked) }
    }

    companion object {
        const val KEY_SHOW_FACE_AUTH_DIALOG = "show_face_auth_dialog"
    }
}
