/*
 * Shows an avatar and a news dot inflated from a layout, and changes them in response to local
 * broadcasts. This lets other code update every attached head without holding references to the
 * views. UpdateReceiver sends ACTION_UPDATE intents through LocalBroadcastManager on the
 * application context. Each head registers its receiver when attached to a window and unregisters
 * when detached, so only attached heads react, and a broadcast sent while a head is detached does
 * not reach it later. One intent may carry the avatar, the point or both, and onReceive applies
 * whichever extras are present.
 */
package cn.com.talletia.zui.widgets.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.com.talletia.zui.R

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * The user's round avatar at the start of a top bar, with a red point for news. Every head shown
 * follows [UpdateReceiver]'s updates.
 */
class AppTopBarHead @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Sends avatar and point updates to every head shown. */
    object UpdateReceiver {
        const val ACTION_UPDATE = "cn.com.talletia.zui.topbar.head.UPDATE"
        const val EXTRA_AVATAR = "avatar"
        const val EXTRA_POINT = "point"

        /** Shows the avatar at [url] (a web address or a file path). */
        fun updateAvatar(context: Context, url: String?) {
            // A null url is sent as an empty string, which setAvatar shows as the default
            // drawable.
            send(context, Intent(ACTION_UPDATE).putExtra(EXTRA_AVATAR, url ?: ""))
        }

        /** Shows or hides the red point. */
        fun updatePoint(context: Context, show: Boolean) {
            send(context, Intent(ACTION_UPDATE).putExtra(EXTRA_POINT, show))
        }

        private fun send(context: Context, intent: Intent) {
            // The application-context instance is the same one the heads register with in
            // onAttachedToWindow, so the broadcast reaches them.
            LocalBroadcastManager.getInstance(context.applicationContext).sendBroadcast(intent)
        }
    }

    private val avatar: ImageView
    private val point: View

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra(UpdateReceiver.EXTRA_AVATAR)) {
                // Each extra is checked separately, so a point-only broadcast leaves the current
                // avatar untouched.
                setAvatar(intent.getStringExtra(UpdateReceiver.EXTRA_AVATAR))
            }
            if (intent.hasExtra(UpdateReceiver.EXTRA_POINT)) {
                setPointVisible(intent.getBooleanExtra(UpdateReceiver.EXTRA_POINT, false))
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.ui_view_topbar_head, this, true)
        avatar = findViewById(R.id.uiTopBarHeadAvatar)
        point = findViewById(R.id.uiTopBarHeadPoint)
    }

    fun getAvatarView(): ImageView = avatar

    fun setAvatar(url: String?) {
        // A null or empty url skips Glide and shows the default drawable directly.
        if (url.isNullOrEmpty()) {
            avatar.setImageResource(R.drawable.ui_topbar_head_default)
            return
        }
        // Glide crops the image to a circle and shows the default drawable until the load
        // finishes.
        Glide.with(avatar).load(url)
            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ui_topbar_head_default))
            .into(avatar)
    }

    fun setPointVisible(show: Boolean) {
        point.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LocalBroadcastManager.getInstance(context.applicationContext)
            .registerReceiver(receiver, IntentFilter(UpdateReceiver.ACTION_UPDATE))
    }

    override fun onDetachedFromWindow() {
        // The receiver is unregistered before the detach completes, so a detached head stops
        // receiving updates.
        LocalBroadcastManager.getInstance(context.applicationContext).unregisterReceiver(receiver)
        super.onDetachedFromWindow()
    }
}
