package cn.com.talletia.router.bigzee

import com.alibaba.android.arouter.facade.template.IProvider

/** The discover (knowledge) module's tracking of its searches. */
interface BigZeeService : IProvider {
    fun bigZeeSearchClick(trackId: String, position: Int, contentId: String)
    fun bigZeeSearchRequestTrack(trackId: String, keyword: String)
    fun bigZeeSearchResTrack(trackId: String, requestTime: Long)
    fun openBigZeeMainActivity()
}
