package cn.com.talletia.app.space.ui.viewmodel

import cn.com.talletia.app.space.data.repository.SpaceMemberSettingRepository

/**
 * 空间成员设置ViewModel
 */
class SpaceMemberSettingViewModel(private val mSpaceMemberSettingRepository: SpaceMemberSettingRepository) : BaseViewModel()
