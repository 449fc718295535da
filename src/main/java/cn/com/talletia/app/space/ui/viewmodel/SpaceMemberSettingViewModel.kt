/*
 * Loads a space's current members into members and adds people chosen in the member picker to the
 * space. members holds a nullable list so the page can clear a value after using it.
 */
package cn.com.talletia.app.space.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable
import cn.com.talletia.app.space.data.repository.SpaceMemberSettingRepository
import cn.com.talletia.app.space.entity.netentity.ContentContactInfo
import cn.com.talletia.app.space.utils.SpaceGosUtils

/**
 * 空间成员设置ViewModel
 */
class SpaceMemberSettingViewModel(private val mSpaceMemberSettingRepository: SpaceMemberSettingRepository) : BaseViewModel() {

    /** 空间现有成员（页面用过后置空） */
    val members: MutableLiveData<List<ContentContactInfo>?> = MutableLiveData()

    fun loadMembers(spaceId: String) {
        launch {
            val response = mSpaceMemberSettingRepository.getMembers(spaceId)
            if (response != null && response.isSuccess() && response.bo != null) {
                members.postValue(response.bo)
            } else {
                errorMsg.postValue(response?.message ?: "")
            }
        }
    }

    /**
     * 选人结果中的人员加入空间
     */
    fun addMembers(spaceId: String, result: ArrayList<ElectionResultParcelable>) {
        launch {
            // Only the first element of what SpaceGosUtils.convertSelectData returns is sent.
            val response = mSpaceMemberSettingRepository.addMembers(spaceId, SpaceGosUtils.convertSelectData(result).first)
            // Success posts nothing, so the page gets no signal when the members are added.
            if (response == null || !response.isSuccess()) {
                errorMsg.postValue(response?.message ?: "")
            }
        }
    }
}
