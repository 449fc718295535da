/*
 * A text view that toggles playback of the path given to setUrl on each click. A non-null player
 * means playback is running, and stop releases the player and clears it.
 */
package com.example.ztefavorite.view

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 语音收藏的播放条：点击播放 [setUrl] 给出的本地语音文件，播放中再次点击停止
 */
class AudioMediaPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    private var url: String? = null
    private var player: MediaPlayer? = null

    init {
        setOnClickListener {
            // The toggle is keyed on whether a player exists, which isPlaying reports as well.
            if (player != null) stop() else play()
        }
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    val isPlaying: Boolean
        get() = player != null

    private fun play() {
        // With no path set, a click does nothing.
        val path = url ?: return
        try {
            player = MediaPlayer()
            player?.apply {
                setDataSource(path)
                // On completion the player is released and cleared, so the next click plays again
                // from the start.
                setOnCompletionListener { this@AudioMediaPlayer.stop() }
                // prepare is synchronous and runs on the calling thread, which here is the click
                // handler.
                prepare()
                start()
            }
        } catch (e: Exception) {
            // Any failure, such as an unreadable path, releases the half-built player and resets
            // the view to not playing.
            stop()
        }
    }

    private fun stop() {
        player?.release()
        player = null
    }

    override fun onDetachedFromWindow() {
        // Stopping on detach releases the player, so playback does not continue after the view
        // leaves the window.
        stop()
        super.onDetachedFromWindow()
    }
}
