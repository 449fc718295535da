/*
 * Loads the discover menu configuration by handing the caller's LiveData to its own
 * MenusRepository, which runs the request and posts the result.
 */
package com.talletia.ztebigzee.source.respository

import androidx.lifecycle.MutableLiveData
import com.talletia.ztebigzee.base.BaseRecommandRepository
import com.talletia.ztebigzee.bean.ApiResult

/**
 * 主界面 ‘发现’ 模块菜单信息业务
 */

class MainRespoitory : BaseRecommandRepository() {

    private val menusRepository = MenusRepository()

    fun loadDiscoverMenuConfig(liveData: MutableLiveData<ApiResult>) {
        menusRepository.loadDiscoverMenuConfig(liveData)
    }

}
