/*
 * Runs the space settings requests through SpaceInfoSettingRepository, one launch per call, and
 * reports each outcome on its own LiveData. Loads and updates go to spaceInfo, a new logo to
 * spaceLogo, exit and dissolve to their success flags, and a failed follow change to
 * spaceFollowFailResult. Other failures go to errorMsg, either as the server message or, for
 * loading and logo upload, as a string resource read from the passed Context.
 */
package cn.com.talletia.app.space.ui.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.data.repository.SpaceInfoSettingRepository
import cn.com.talletia.app.space.entity.netentity.SpaceInfo

import java.io.File

/**
 * 空间信息设置ViewModel
 */
class SpaceInfoSettingViewModel(private val mSpaceInfoSettingRepository: SpaceInfoSettingRepository) : BaseViewModel() {

    val spaceInfo: MutableLiveData<SpaceInfo> = MutableLiveData()
    /** 新图标地址 */
    val spaceLogo: MutableLiveData<String> = MutableLiveData()
    val spaceExitSuccess: MutableLiveData<Boolean> = MutableLiveData()
    /** 关注/取消关注失败，值为请求的关注状态 */
    val spaceFollowFailResult: MutableLiveData<Boolean> = MutableLiveData()
    val spaceDissolveSuccess: MutableLiveData<Boolean> = MutableLiveData()

    fun loadSpaceBySpaceId(context: Context, spaceId: String) {
        launch {
            val response = mSpaceInfoSettingRepository.getSpace(spaceId)
            if (response != null && response.isSuccess() && response.bo != null) {
                spaceInfo.postValue(response.bo)
            } else {
                errorMsg.postValue(context.getString(R.string.space_load_fail))
            }
        }
    }

    /**
     * 名称或描述修改成功后 spaceInfo 收到新信息
     */
    fun updateSpaceInfo(spaceId: String, name: String?, desc: String?) {
        launch {
            val response = mSpaceInfoSettingRepository.updateSpace(spaceId, name, desc)
            // Success needs the returned SpaceInfo, and the value posted is the server's copy
            // rather than the arguments.
            if (response != null && response.isSuccess() && response.bo != null) {
                spaceInfo.postValue(response.bo)
            } else {
                errorMsg.postValue(response?.message ?: "")
            }
        }
    }

    fun followSpace(spaceId: String, follow: Boolean) {
        launch {
            // Exceptions are caught here and treated like a failed response, so
            // BaseViewModel.launch never sees them and errorMsg stays unset.
            val response = try {
                mSpaceInfoSettingRepository.followSpace(spaceId, follow)
            } catch (e: Exception) {
                null
            }
            // Success posts nothing. For example, a call with follow = true that fails posts true,
            // telling the page that the follow it asked for did not happen.
            if (response == null || !response.isSuccess()) {
                spaceFollowFailResult.postValue(follow)
            }
        }
    }

    fun exitSpace(spaceId: String) {
        launch {
            val response = mSpaceInfoSettingRepository.exitSpace(spaceId)
            // No bo is needed here; the success flag alone decides.
            if (response != null && response.isSuccess()) {
                spaceExitSuccess.postValue(true)
            } else {
                errorMsg.postValue(response?.message ?: "")
            }
        }
    }

    fun dissolveSpace(spaceId: String) {
        launch {
            val response = mSpaceInfoSettingRepository.dissolveSpace(spaceId)
            if (response != null && response.isSuccess()) {
                spaceDissolveSuccess.postValue(true)
            } else {
                errorMsg.postValue(response?.message ?: "")
            }
        }
    }

    fun uploadImage(context: Context, spaceId: String, file: File) {
        launch {
            val response = mSpaceInfoSettingRepository.uploadLogo(spaceId, file)
            // A null or empty logo address counts as a failure.
            if (response != null && response.isSuccess() && !response.bo.isNullOrEmpty()) {
                spaceLogo.postValue(response.bo)
            } else {
                errorMsg.postValue(context.getString(R.string.space_upload_logo_fail))
            }
        }
    }
}
