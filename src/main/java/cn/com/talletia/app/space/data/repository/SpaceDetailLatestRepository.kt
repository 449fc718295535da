package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.SpaceApi

/**
 * 空间详情最新Repository
 */
class SpaceDetailLatestRepository(private val mSpaceApi: SpaceApi)
