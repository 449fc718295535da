package cn.com.talletia.app.space.ui.viewmodel

import cn.com.talletia.app.space.data.repository.EditorParentContentRepository

/**
 * 编辑器父文章选择ViewModel
 */
class EditorParentContentViewModel(private val mEditorParentContentRepository: EditorParentContentRepository) : BaseViewModel()
