/*
 * Holds the current keyword and republishes it on mKeywordLiveData only when a newly assigned
 * value differs from the old one.
 */
package cn.com.talletia.app.ztesearch.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import kotlin.properties.Delegates

/**
 * Description:全部ViewModel,主要是负责模块列表选择
 */
class GlobalSearchMoreViewModel : ViewModel() {
    var mKeywordLiveData = MutableLiveData<String>()

    var mKeyword: String by Delegates.observable("") { _, oldValue, newValue ->
        //数据有变化
        if (oldValue != newValue) {
            mKeywordLiveData.postValue(newValue)
        }
    }
}
