package cn.com.talletia.app.space.ui.viewmodel

import cn.com.talletia.app.space.data.repository.SpaceDetailTreeRepository

/**
 * 空间详情目录树ViewModel
 */
class SpaceDetailTreeViewModel(private val mSpaceDetailTreeRepository: SpaceDetailTreeRepository) : BaseViewModel()
