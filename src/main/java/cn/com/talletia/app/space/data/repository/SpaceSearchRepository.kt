package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.SpaceApi

/**
 * 空间搜索Repository
 */
class SpaceSearchRepository(private val mSpaceApi: SpaceApi)
