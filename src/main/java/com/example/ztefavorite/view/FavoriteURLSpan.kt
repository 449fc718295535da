/*
 * Makes a run of text clickable. A tap passes the stored url to a URL-transit service looked up
 * through ARouter, and the run is drawn without an underline.
 */
package com.example.ztefavorite.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.urltransit.UrlTransitInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.example.ztefavorite.R

/**
 * 点击文字事件处理
 */
class FavoriteURLSpan(val context: Context, val url: String) : ClickableSpan() {
    override fun onClick(widget: View) {
        // The service is looked up by route path on every click, and its class name is logged with
        // a call trace. context must be an Activity and the route must give a UrlTransitInterface,
        // or the casts below throw.
        val service = ARouter.getInstance().build("/cn_com_talletia_url_transit/urltransitService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_url_transit/urltransitService = ${service?.javaClass?.simpleName}, ${TraceUtil.of(3)}"
        )
        (service as UrlTransitInterface).openUrl(context as Activity, url)
    }

    override fun updateDrawState(ds: TextPaint) {
        // super applies the paint's link color first, and only the underline is then turned off.
        super.updateDrawState(ds)
        ds.isUnderlineText = false //去除超链接的下划线
    }

    private fun showOptDialog(number: String) {
        val strings = arrayOf<CharSequence>(context.getString(R.string.favorite_call))
        AlertDialog.Builder(context)
            .setTitle(number)
            .setItems(strings) { _, which ->
                if (which == 0) {
                    val uri = Uri.parse("tel:$number")
                    val intent = Intent(Intent.ACTION_DIAL, uri)
                    context.startActivity(intent)
                }
            }
            .show()
    }
}
