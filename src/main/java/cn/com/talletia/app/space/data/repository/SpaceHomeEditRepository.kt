package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.SpaceApi

/**
 * 空间首页编辑Repository
 */
class SpaceHomeEditRepository(private val mSpaceApi: SpaceApi)
