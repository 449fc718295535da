package cn.com.talletia.app.space.ui.viewmodel

import cn.com.talletia.app.space.data.repository.ContentDetailRepository
import cn.com.talletia.app.space.data.repository.EditorRepository

/**
 * 编辑器ViewModel
 */
class EditorViewModel(
    private val mEditorRepository: EditorRepository,
    private val mContentDetailRepository: ContentDetailRepository
) : BaseViewModel()
