/*
 * Menu configuration drag page ViewModel: it passes requests to its repository and holds two
 * LiveData objects, one for the full menu list and one for the result of saving a new menu
 * configuration.
 */
package com.talletia.ztebigzee.viewmodel

import androidx.lifecycle.MutableLiveData
import com.talletia.ztebigzee.base.BaseRecommandViewModel
import com.talletia.ztebigzee.bean.ApiResult
import com.talletia.ztebigzee.bean.DiscoverMenu
import com.talletia.ztebigzee.source.respository.DiscoverMenuManagerDragRepository

/**
 * 菜单配置拖拽页ViewModel
 *
 */
class DiscoverMenuManagerDragViewModel(val mRepository: DiscoverMenuManagerDragRepository = DiscoverMenuManagerDragRepository()) : BaseRecommandViewModel<DiscoverMenuManagerDragRepository>(mRepository) {
    var mDiscoverMenuAllLiveData: MutableLiveData<ApiResult> = MutableLiveData()
    var mUpdateLiveData: MutableLiveData<ApiResult> = MutableLiveData()

    /**
     * 获取所有菜单项
     */
    fun loadDiscoverMenuAll() {
        mRepository.loadDiscoverMenuAll(mDiscoverMenuAllLiveData)
    }

    /**
     * 更新菜单配置
     */
    fun updateDiscoverMenuConfig(configList: List<DiscoverMenu>?) {
        // A null list is passed on as null; otherwise the repository gets a new mutable list with
        // the same items.
        mRepository.updateDiscoverMenuConfig(configList?.toMutableList(), mUpdateLiveData);
    }
}
