/*
 * Shows one avatar URL from KEY_HEAD_URL at full size; a tap on the image closes the screen.
 */
package cn.com.talletia.app.settings.ui

import android.os.Bundle
import android.widget.ImageView

import cn.com.talletia.app.settings.R
import cn.com.talletia.framework.base.templates.BaseActivity

import com.bumptech.glide.Glide

/**
 * 查看头像大图，点击关闭
 */
class SettingViewBigPicActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity_view_big_pic)
        val image = findViewById<ImageView>(R.id.settingBigPic)
        val headUrl = intent.getStringExtra(KEY_HEAD_URL)
        // The employee id only labels the image for accessibility.
        image.contentDescription = intent.getStringExtra(KEY_EMP_ID)
        // With no URL nothing is loaded; a failed load falls back to the placeholder.
        if (!headUrl.isNullOrEmpty()) {
            Glide.with(this).load(headUrl).placeholder(R.drawable.setting_big_pic_placeholder)
                .error(R.drawable.setting_big_pic_placeholder).into(image)
        }
        image.setOnClickListener { finish() }
    }

    companion object {
        const val KEY_HEAD_URL = "headUrl"
        const val KEY_EMP_ID = "empId"
    }
}
