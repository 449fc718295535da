package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.SpaceApi

/**
 * 空间首页最近访问Repository
 */
class SpaceHomeVisitRepository(private val mSpaceApi: SpaceApi)
