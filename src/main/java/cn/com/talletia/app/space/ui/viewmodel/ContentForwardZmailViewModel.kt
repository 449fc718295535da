/*
 * Searches public groups and users for one keyword and publishes both result lists as a single
 * pair through searchList LiveData.
 */
package cn.com.talletia.app.space.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.base.data.api.model.ContactInfo
import cn.com.talletia.app.base.data.api.model.GroupInfo
import cn.com.talletia.app.space.data.repository.ContentForwardZmailRepository

class ContentForwardZmailViewModel(private val mContentForwardZmailRepository: ContentForwardZmailRepository) : BaseViewModel() {

    var  searchList : MutableLiveData<Pair<List<GroupInfo>?,List<ContactInfo>?>> = MutableLiveData()


    /**
     * 搜索群/用户
     */
    fun searchPublicGroupAndUser(keyword:String) {
        launch {
            // The two requests run one after another in the coroutine; one pair is posted
            // depending on which succeeded, with null for the failed side, and nothing is posted
            // if both fail.
            val groupData = mContentForwardZmailRepository.searchPublicGroup(keyword)
            val userData = mContentForwardZmailRepository.searchUser(keyword)
            if (groupData?.isSuccess() == true && userData?.isSuccess() != true) {
                searchList.postValue(Pair(groupData?.bo,null))
            }
            if (groupData?.isSuccess() != true && userData?.isSuccess() == true) {
                searchList.postValue(Pair(null,userData?.bo))
            }

            if (groupData?.isSuccess() == true && userData?.isSuccess() == true) {
                searchList.postValue(Pair(groupData?.bo,userData?.bo))
            }

        }

    }

}
