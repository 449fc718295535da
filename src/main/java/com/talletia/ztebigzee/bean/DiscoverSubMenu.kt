package com.talletia.ztebigzee.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 发现频道-选择类目-二级目录
 */
@Parcelize
data class DiscoverSubMenu(
    var id: String? = null,
    var name: String? = null,
    var pictureUrls: List<String>? = null) : Parcelable
