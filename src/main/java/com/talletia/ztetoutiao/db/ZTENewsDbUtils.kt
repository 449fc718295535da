/*
 * Keeps a local Realm cache of channel menus, the news items of each channel and a total count for
 * each channel, using the krealmextensions query, queryFirst, createOrUpdate and delete helpers on
 * the Realm object types. The four Single-based writers run their work on the io scheduler and
 * only log or ignore the result on the main thread. Reads, the delete helpers and the clear
 * helpers run on the caller's thread. insertMenuInfo also prunes stale menus through
 * getCachedMenuList, deleteMenuInfoById and deleteNewsByChannelId.
 */
package com.talletia.ztetoutiao.db

import android.annotation.SuppressLint
import android.util.Log

import cn.com.talletia.framework.data.extension.no

import com.vicpin.krealmextensions.*
import com.talletia.ztetoutiao.model.MenuInfo
import com.talletia.ztetoutiao.model.NewsItemInfo

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Sort

import cn.com.talletia.account.AccountApiUtils

/**
 * 根据频道id获取频道信息
 */
fun getMenuInfoFromChannelId(channelId: String): MenuInfo? {
    // queryFirst yields the first stored menu with this id, or null when none is cached, so
    // callers receive null.
    val menuItemRealObject = MenuItemRealObject().queryFirst {
        equalTo("id", channelId)
    }
    if (menuItemRealObject != null) {
        return realMenu2MenuInfo(menuItemRealObject)
    }

    return null
}


fun insertMenuInfo(list: List<MenuInfo>?) {
    if (list != null) {
        Single.create<Boolean> {
            // The list position becomes the order on both the MenuInfo and the stored object, so
            // the third entry gets order 2 and getCachedMenuList returns menus in the same
            // sequence.
            list.forEachIndexed { index, info ->
                info.order = index
                val realM = menu2Realm(item = info, order = index)
                realM.createOrUpdate()
            }

            // Remove cached menus (and their news) that are no longer in the list
            for (menuInfo in getCachedMenuList()) {
                // Pruning runs after the upserts and only sees menus of the current user number,
                // so other users' menus are never removed here.
                if (!list.contains(menuInfo)) {
                    deleteMenuInfoById(menuInfo.id?:"")
                    // Menu deletion falls back to an empty id, but news deletion is skipped
                    // entirely when the id is null or empty.
                    menuInfo.id.isNullOrEmpty().no {
                        deleteNewsByChannelId(menuInfo.id ?: "")
                    }
                }
            }
            it.onSuccess(true)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.d("ListTag", "menuList 插入成功")
                }, {
                    Log.d("ListTag", "menuList 插入失败", it)
                })
    }
}

fun deleteMenuInfoById(id: String) {
    MenuItemRealObject().delete {
        equalTo("id",id)
    }
}

@SuppressLint("CheckResult")
fun updateTotalNumber(totalNumber: Long, id: String) {
    // Upserts one count record per channel id, replacing the value with totalNumber.
    Single.create<Boolean> {
        val numberRealm = TotalNumberRealm()
        numberRealm.id = id
        numberRealm.totalNumber = totalNumber
        numberRealm.createOrUpdate()
        it.onSuccess(true)
    }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d("ListTag", "更新成功")
            }, {
                Log.d("ListTag", "插入失败", it)
            })
}

fun getCachedTotalNumerByChannelId(id: String): Long {
    val menuItemRealObject = TotalNumberRealm().queryFirst {
        equalTo("id", id)
    }
    Log.d("ListTag","getCachedTotalNumerByChannelId menuItemRealObject  $menuItemRealObject   number="+menuItemRealObject?.totalNumber)
    // A channel with no stored record reads as 0.
    return menuItemRealObject?.totalNumber ?: 0
}

fun getCachedMenuList(): List<MenuInfo> {
    return MenuItemRealObject().query {
        // Menus are scoped to the current user number and sorted by their stored order.
        equalTo("userNo", AccountApiUtils.getCurrUserNo())
        sort("order", Sort.ASCENDING)
    }.mapTo(mutableListOf()) {
        realMenu2MenuInfo(it)
    }
}

fun clearAllMenu() {
    // Deletes every menu of all users, unlike the user-filtered read above.
    MenuItemRealObject().deleteAll()
}

fun getCachedNewsList(channelId: String): List<NewsItemInfo> {
    return NewItemInfoRealmObject().query {
        equalTo("channelId", channelId)
        // Newest items come first by pubTime.
        sort("pubTime", Sort.DESCENDING)
    }.mapTo(mutableListOf()) {
        realItem2NewInfo(it)
    }
}

fun deleteNewsByChannelId(channelId: String) {
    NewItemInfoRealmObject().delete {
        equalTo("channelId", channelId)
    }
}

fun clearAllNews() {
    NewItemInfoRealmObject().deleteAll()
}

/**
 * 更新已读状态
 */
@SuppressLint("CheckResult")
fun updateHaveRead(haveRead: Boolean, id: String) {
    Single.create<Boolean> {
        val singleOrNull = NewItemInfoRealmObject().queryFirst {
            equalTo("id", id)
        }
        // Nothing is written when the item is not cached.
        singleOrNull?.haveRead = if (haveRead) 1 else 0
        singleOrNull?.createOrUpdate()
        it.onSuccess(true)
    }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, { })
}

@SuppressLint("CheckResult")
fun insertNews(items: List<NewsItemInfo>?, channelId: String, delete: Boolean) {
    if (items != null) {
        // With delete true the channel's old news is wiped before the new items are written, so
        // the cache ends up holding only these items. With delete false they are upserted
        // alongside the existing ones.
        Single.create<Boolean> { northObservableEmitter ->
            if (delete) {
                deleteNewsByChannelId(channelId)
            }
            for (newsItemInfo in items) {
                val realObject = item2Realm(newsItemInfo, channelId)
                realObject.createOrUpdate()
            }

            northObservableEmitter.onSuccess(true)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                })
    }


}
