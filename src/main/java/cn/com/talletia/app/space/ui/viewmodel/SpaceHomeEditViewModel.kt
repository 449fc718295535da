package cn.com.talletia.app.space.ui.viewmodel

import cn.com.talletia.app.space.data.repository.SpaceHomeEditRepository

/**
 * 空间首页编辑ViewModel
 */
class SpaceHomeEditViewModel(private val mSpaceHomeEditRepository: SpaceHomeEditRepository) : BaseViewModel()
