package cn.com.talletia.app.space.ui.viewmodel

import cn.com.talletia.app.space.data.repository.SpaceMimeRepository

/**
 * 我的空间ViewModel
 */
class SpaceMimeViewModel(private val mSpaceMimeRepository: SpaceMimeRepository) : BaseViewModel()
