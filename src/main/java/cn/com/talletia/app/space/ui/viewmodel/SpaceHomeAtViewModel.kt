package cn.com.talletia.app.space.ui.viewmodel

import cn.com.talletia.app.space.data.repository.SpaceHomeAtRepository

/**
 * 空间首页@我ViewModel
 */
class SpaceHomeAtViewModel(private val mSpaceHomeAtRepository: SpaceHomeAtRepository) : BaseViewModel()
