package cn.com.talletia.app.space.ui.viewmodel

import cn.com.talletia.app.space.data.repository.SpaceFollowSortRepository

/**
 * 关注空间排序ViewModel
 */
class SpaceFollowSortViewModel(private val mSpaceFollowSortRepository: SpaceFollowSortRepository) : BaseViewModel()
