package cn.com.talletia.router.election.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * An entry handed to the contact picker: a person (type 1) or a group, by id.
 */
@Parcelize
class ElectionInitParcelable @JvmOverloads constructor(
    val eType: Int,
    val eId: String,
    val eName: String,
    val eIcon: String? = null,
    val eExtrasJson: String? = null
) : Parcelable
