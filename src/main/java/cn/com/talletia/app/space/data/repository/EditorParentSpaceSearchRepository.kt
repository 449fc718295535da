package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.SpaceApi

/**
 * 编辑器父空间搜索Repository
 */
class EditorParentSpaceSearchRepository(private val mSpaceApi: SpaceApi)
