package cn.com.talletia.app.space.ui.viewmodel

import cn.com.talletia.app.space.data.repository.SpaceHomeDynamicRepository

/**
 * 空间首页动态ViewModel
 */
class SpaceHomeDynamicViewModel(private val mSpaceHomeDynamicRepository: SpaceHomeDynamicRepository) : BaseViewModel()
