/*
 * Fetches the followed spaces from SpaceHomeRepository and publishes them to followingSpaces.
 */
package cn.com.talletia.app.space.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.space.data.repository.SpaceHomeRepository
import cn.com.talletia.app.space.entity.netentity.SpaceInfo

/**
 * 空间首页ViewModel
 */
class SpaceHomeViewModel(private val mSpaceHomeRepository: SpaceHomeRepository) : BaseViewModel() {

    val followingSpaces: MutableLiveData<List<SpaceInfo>> = MutableLiveData()

    /**
     * 我关注的空间；失败时列表不变，errorMsg 收到服务端消息
     */
    fun loadFollowingSpace() {
        launch {
            val response = mSpaceHomeRepository.getFollowingSpace()
            if (response != null && response.isSuccess()) {
                // A successful response without bo or rows still posts an empty list, so the page
                // shows its empty view instead of the old rows.
                followingSpaces.postValue(response.bo?.rows ?: emptyList())
            } else {
                errorMsg.postValue(response?.message ?: "")
            }
        }
    }
}
