package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.SpaceApi

/**
 * 我的空间Repository
 */
class SpaceMimeRepository(private val mSpaceApi: SpaceApi)
