/*
 * Pairs an approval platform's code with its display name.
 */
package cn.com.talletia.approval.entity

import java.io.Serializable

/**
 * 审批平台
 */
class ApprovePlatform : Serializable {
    var platformCode: String? = null
    var platformName: String? = null
}
