/*
 * Requests the discover menu configuration from MainRespoitory and passes it mConfigLiveData to
 * carry the result to observers.
 */
package com.talletia.ztebigzee.viewmodel

import androidx.lifecycle.MutableLiveData
import com.talletia.ztebigzee.base.BaseRecommandViewModel
import com.talletia.ztebigzee.bean.ApiResult
import com.talletia.ztebigzee.source.respository.MainRespoitory

class MainViewModel(val mRespoitory: MainRespoitory = MainRespoitory()) : BaseRecommandViewModel<MainRespoitory>(mRespoitory) {
    var mConfigLiveData: MutableLiveData<ApiResult> = MutableLiveData()
    fun loadDiscoverMenuConfig(){
        mRespoitory.loadDiscoverMenuConfig(mConfigLiveData)
    }
}
