/*
 * Loads one space through SpaceDetailRepository and posts it to spaceInfo for the detail page.
 */
package cn.com.talletia.app.space.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.space.data.repository.SpaceDetailRepository
import cn.com.talletia.app.space.entity.netentity.SpaceInfo

/**
 * 空间详情ViewModel
 */
class SpaceDetailViewModel(private val mSpaceDetailRepository: SpaceDetailRepository) : BaseViewModel() {

    val spaceInfo: MutableLiveData<SpaceInfo> = MutableLiveData()

    /**
     * 失败时 errorMsg 收到服务端消息
     */
    fun loadSpace(spaceId: String) {
        launch {
            val response = mSpaceDetailRepository.getSpace(spaceId)
            // Success also needs a non-null bo; a successful response without one counts as a
            // failure. A null response posts an empty message.
            if (response != null && response.isSuccess() && response.bo != null) {
                spaceInfo.postValue(response.bo)
            } else {
                errorMsg.postValue(response?.message ?: "")
            }
        }
    }
}
