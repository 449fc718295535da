/*
 * Shows the single address passed in the "url" extra inside a WebView. The companion's start
 * builds the intent, and onCreate reads the extra back and loads it.
 */
package cn.com.talletia.emp.security.device.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.talletia.softda.R

/**
 * The device check server's page for registering or updating this device.
 */
class DeviceUpdateWebActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_URL = "url"

        fun start(context: Context, url: String) {
            val intent = Intent(context, DeviceUpdateWebActivity::class.java).putExtra(EXTRA_URL, url)
            // Starting from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK,
            // because there is no task to join.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.emp_activity_device_update_web)
        val webView = findViewById<WebView>(R.id.emp_device_update_web)
        // With a plain WebViewClient set, links the page follows open inside this WebView instead
        // of being handed to an outside browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }
}
