package cn.com.talletia.app.space.ui.viewmodel

import cn.com.talletia.app.space.data.repository.SpaceSearchRepository

/**
 * 空间搜索ViewModel
 */
class SpaceSearchViewModel(private val mSpaceSearchRepository: SpaceSearchRepository) : BaseViewModel()
