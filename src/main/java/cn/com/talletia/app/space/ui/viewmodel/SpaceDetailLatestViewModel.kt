package cn.com.talletia.app.space.ui.viewmodel

import cn.com.talletia.app.space.data.repository.SpaceDetailLatestRepository

/**
 * 空间详情最新ViewModel
 */
class SpaceDetailLatestViewModel(private val mSpaceDetailLatestRepository: SpaceDetailLatestRepository) : BaseViewModel()
