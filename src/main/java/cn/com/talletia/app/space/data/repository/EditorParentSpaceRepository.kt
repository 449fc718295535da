package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.SpaceApi

/**
 * 编辑器父空间选择Repository
 */
class EditorParentSpaceRepository(private val mSpaceApi: SpaceApi)
