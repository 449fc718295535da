package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.SpaceApi

/**
 * 空间详情目录树Repository
 */
class SpaceDetailTreeRepository(private val mSpaceApi: SpaceApi)
