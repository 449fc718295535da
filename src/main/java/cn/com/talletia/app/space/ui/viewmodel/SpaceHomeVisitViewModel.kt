package cn.com.talletia.app.space.ui.viewmodel

import cn.com.talletia.app.space.data.repository.SpaceHomeVisitRepository

/**
 * 空间首页最近访问ViewModel
 */
class SpaceHomeVisitViewModel(private val mSpaceHomeVisitRepository: SpaceHomeVisitRepository) : BaseViewModel()
