package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.SpaceApi

/**
 * 关注空间排序Repository
 */
class SpaceFollowSortRepository(private val mSpaceApi: SpaceApi)
