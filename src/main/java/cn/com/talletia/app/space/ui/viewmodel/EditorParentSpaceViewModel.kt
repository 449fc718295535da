package cn.com.talletia.app.space.ui.viewmodel

import cn.com.talletia.app.space.data.repository.EditorParentSpaceRepository

/**
 * 编辑器父空间选择ViewModel
 */
class EditorParentSpaceViewModel(private val mEditorParentSpaceRepository: EditorParentSpaceRepository) : BaseViewModel()
