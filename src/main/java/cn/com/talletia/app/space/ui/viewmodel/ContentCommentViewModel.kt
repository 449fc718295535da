/*
 * Sends one comment through ContentCommentRepository. Success sets commentSuccess to true;
 * anything else posts the server message to errorMsg.
 */
package cn.com.talletia.app.space.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.space.data.repository.ContentCommentRepository

/**
 * 文章评论ViewModel
 */
class ContentCommentViewModel(private val mContentCommentRepository: ContentCommentRepository) : BaseViewModel() {

    val commentSuccess: MutableLiveData<Boolean> = MutableLiveData()

    fun addComment(spaceId: String, contentId: String, text: String, parentId: String?, parentEmpNo: String?) {
        launch {
            val response = mContentCommentRepository.addComment(spaceId, contentId, text, parentId, parentEmpNo)
            if (response != null && response.isSuccess()) {
                commentSuccess.postValue(true)
            } else {
                // A null response posts an empty string. A thrown exception is handled by
                // BaseViewModel.launch instead.
                errorMsg.postValue(response?.message ?: "")
            }
        }
    }
}
