package cn.com.talletia.app.space.ui.viewmodel

import cn.com.talletia.app.space.data.repository.SpaceHomeSearchRepository

/**
 * 空间首页搜索ViewModel
 */
class SpaceHomeSearchViewModel(private val mSpaceHomeSearchRepository: SpaceHomeSearchRepository) : BaseViewModel()
