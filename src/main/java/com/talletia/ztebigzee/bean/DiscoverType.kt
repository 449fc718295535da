package com.talletia.ztebigzee.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * <pre>
 * <p>description : 发现频道-知识问答类型 </p>
 * </pre>
 */
@Parcelize
data class DiscoverType(
    @SerializedName("kl_type")
    var type:String? = null,

    @SerializedName("kl_name")
    var name:String? = null,

    @SerializedName("logoIcon")
    var logoIcon:String? = null,

    @SerializedName("desc")
    var desc:String? = null
): Parcelable
