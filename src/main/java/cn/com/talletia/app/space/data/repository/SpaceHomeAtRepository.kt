package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.SpaceApi

/**
 * 空间首页@我Repository
 */
class SpaceHomeAtRepository(private val mSpaceApi: SpaceApi)
