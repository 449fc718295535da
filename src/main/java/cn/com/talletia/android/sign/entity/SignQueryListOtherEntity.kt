package cn.com.talletia.android.sign.entity

/**
 * The agreements a user signed for a system, latest version first.
 */
class SignQueryListOtherEntity {
    var list: List<SignHistoryEntity> = emptyList()
}
