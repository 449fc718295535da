package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.SpaceApi

/**
 * 新建空间Repository
 */
class SpaceCreateRepository(private val mSpaceApi: SpaceApi)
