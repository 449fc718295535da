package cn.com.talletia.app.base.data.api.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * An entry the contact picker returns: a person (type 1) or a group, with its name, icon and the
 * picker's extra JSON (e.g. a group's "routerName").
 */
@Parcelize
class ElectionResultParcelable(
    val type: Int,
    val id: String,
    val name: String,
    val iconUrl: String?,
    val extrasJson: String?
) : Parcelable
