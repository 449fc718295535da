/*
 * Handles the local contact lookup result for GloabalSearchAllRepository. On success it sets
 * mLiveLocalData to true, and when the contact list has items it stores them in the repository's
 * mGlobalSearchAll and posts that whole object to mLiveData as a success. Whatever the outcome, it
 * then removes the repository's pending Runnable from mHandler.
 */
package cn.com.talletia.app.ztesearch.source.repository

import cn.com.talletia.app.ztesearch.ApiResult
import cn.com.talletia.app.ztesearch.source.http.response.ContactResponse
import cn.com.talletia.app.ztesearch.utils.LiveDataUtils
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.framework.data.extension.no

import io.reactivex.functions.Consumer

/**
 * 描述:本地通讯录请求结果Consumer
 */
 internal class ContactResponseConsumer(private  val  repository :GloabalSearchAllRepository):Consumer<ContactResponse> {
    override fun accept(response: ContactResponse) {
        if(response.isSuccess){
            repository.mLiveLocalData?.postValue(true)    //本地请求OK
            //返回正确并且请求有效，设置数据
            val items = response.contact?.bo?.items
            (items == null || items.isEmpty()).no{
                // Only a non-empty item list gets here. With null or empty items, contactInfo
                // keeps its old value and mLiveData gets nothing, even though mLiveLocalData was
                // already set.
                repository.mGlobalSearchAll?.contactInfo = response.contact?.bo
                SearchLog.d("Empty","本地返回联系人数据----->")
                LiveDataUtils.postSetValue(
                        repository.mLiveData
                        ,ApiResult.Success(
                        repository.mGlobalSearchAll
                        ,""
                        ,false
                        ,false
                ))
            }
        }
        // This also runs for failed and empty responses, so the repository Runnable is removed
        // after every response.
        repository.mHandler.removeCallbacks(repository)
    }
}
