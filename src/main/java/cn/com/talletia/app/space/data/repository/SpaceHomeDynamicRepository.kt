package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.SpaceApi

/**
 * 空间首页动态Repository
 */
class SpaceHomeDynamicRepository(private val mSpaceApi: SpaceApi)
