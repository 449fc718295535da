/*
 * Names one countersigning user by name and id.
 */
package cn.com.talletia.approval.entity

import java.io.Serializable

/**
 * 会签人
 */
class Countersign : Serializable {
    var userName: String? = null
    var userId: String? = null
}
