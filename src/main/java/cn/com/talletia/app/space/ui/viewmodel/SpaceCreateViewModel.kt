package cn.com.talletia.app.space.ui.viewmodel

import cn.com.talletia.app.space.data.repository.SpaceCreateRepository

/**
 * 新建空间ViewModel
 */
class SpaceCreateViewModel(private val mSpaceCreateRepository: SpaceCreateRepository) : BaseViewModel()
