/*
 * Forwards loading every discover menu and uploading a selected menu list, each with the caller's
 * LiveData, to its own MenusRepository, which runs the requests and posts the results.
 */
package com.talletia.ztebigzee.source.respository

import androidx.lifecycle.MutableLiveData
import com.talletia.ztebigzee.base.BaseRecommandRepository
import com.talletia.ztebigzee.bean.ApiResult
import com.talletia.ztebigzee.bean.DiscoverMenu

class DiscoverMenuManagerDragRepository :BaseRecommandRepository(){


    private val menusRepository = MenusRepository()


    fun loadDiscoverMenuAll(liveData: MutableLiveData<ApiResult>) {
        menusRepository.loadDiscoverMenuAll(liveData)
    }

    fun updateDiscoverMenuConfig(configList: MutableList<DiscoverMenu>?, liveData: MutableLiveData<ApiResult>) {
        menusRepository.updateDiscoverMenuConfig(configList, liveData)
    }

}
