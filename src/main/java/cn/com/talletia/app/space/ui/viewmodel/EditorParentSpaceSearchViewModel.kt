package cn.com.talletia.app.space.ui.viewmodel

import cn.com.talletia.app.space.data.repository.EditorParentSpaceSearchRepository

/**
 * 编辑器父空间搜索ViewModel
 */
class EditorParentSpaceSearchViewModel(private val mEditorParentSpaceSearchRepository: EditorParentSpaceSearchRepository) : BaseViewModel()
