package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.ContentApi

/**
 * 编辑器父文章选择Repository
 */
class EditorParentContentRepository(private val mContentApi: ContentApi)
