package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.SpaceApi

/**
 * 空间首页搜索Repository
 */
class SpaceHomeSearchRepository(private val mSpaceApi: SpaceApi)
