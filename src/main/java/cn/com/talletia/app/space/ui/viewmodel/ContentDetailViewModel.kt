/*
 * Loads one article through ContentDetailRepository into content and records a visit once the
 * article has loaded. Failures reach errorMsg.
 */
package cn.com.talletia.app.space.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.space.data.repository.ContentDetailRepository
import cn.com.talletia.app.space.entity.netentity.ContentNodeInfo

/**
 * 文章详情ViewModel
 */
class ContentDetailViewModel(private val mContentDetailRepository: ContentDetailRepository) : BaseViewModel() {

    val content: MutableLiveData<ContentNodeInfo> = MutableLiveData()

    /**
     * 加载文章并上报一次访问记录；访问记录失败不影响显示
     */
    fun loadContent(spaceId: String, contentId: String) {
        launch {
            val response = mContentDetailRepository.getContent(contentId)
            if (response != null && response.isSuccess() && response.bo != null) {
                content.postValue(response.bo)
                // Runs only after the content is posted, so if it throws, the article stays
                // displayed and BaseViewModel.launch posts the error to errorMsg.
                mContentDetailRepository.visitRecord(spaceId, contentId)
            } else {
                errorMsg.postValue(response?.message ?: "")
            }
        }
    }
}
