package cn.com.talletia.router.bigzee

import android.app.Activity
import android.content.Context
import androidx.annotation.LayoutRes
import com.alibaba.android.arouter.facade.template.IProvider

/** The discover (knowledge) module's service: its main screen and the tracking of its searches. */
interface BigZeeService : IProvider {
    override fun init(context: Context?) {}
    fun onDestroy() {}
    fun bigZeeSearchClick(trackId: String, position: Int, contentId: String)
    fun bigZeeSearchRequestTrack(trackId: String, keyword: String)
    fun bigZeeSearchResTrack(trackId: String, requestTime: Long)
    fun openBigZeeMainActivity()

    /** Sets [contentLayout] as [actvity]'s content, drawn under the status bar (notch screens). */
    fun supportNotch(actvity: Activity, @LayoutRes contentLayout: Int, fitsSystemWindows: Boolean)
}
