/*
 * Builds the decoration click listener for the settings page and forwards each usable click to
 * SettingMainFragment.clickDecoration.
 */
package cn.com.talletia.app.settings.ui

import android.content.Context
import cn.com.talletia.app.zteaccount.decoration.DecorationInfo
import cn.com.talletia.app.zteaccount.decoration.DecorationRvAdapter

/**
 * 设置页勋章的点击：有所在应用时由 [fragment] 打开勋章页面
 */
internal fun decorationIconClickListener(context: Context, fragment: SettingMainFragment) =
    object : DecorationRvAdapter.OnDecorationLayoutClickListener {
        override fun onDecorationLayoutClick(position: Int, decorationOpenViewInfo: DecorationInfo.OpenViewInfo?, id: String?) {
            // A click is ignored when the open info or its appInfo is null; position and id are
            // not used.
            val appInfo = decorationOpenViewInfo?.appInfo ?: return
            fragment.clickDecoration(appInfo, decorationOpenViewInfo, context)
        }
    }
