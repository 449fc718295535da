package cn.com.talletia.app.space.data.repository

import cn.com.talletia.app.space.data.network.SpaceApi

/**
 * 空间成员设置Repository
 */
class SpaceMemberSettingRepository(private val mSpaceApi: SpaceApi)
