/*
 * Serializable entry with a label value, a label title and a selection flag.
 */
package cn.com.talletia.approval.entity

import android.text.TextUtils

import java.io.Serializable

/**
 * 下一步骤处理人.
 */

class NextApprover : Serializable {

    var labelValue: String? = null//工号
    var labelTitle: String? = null//人名
    var isSelected: Boolean = false


    /**
     * Equal only to another NextApprover whose labelValue is non-empty and matches this one's.
     * Entries with a null or empty labelValue never compare equal, and isSelected and labelTitle
     * are ignored.
     */
    override fun equals(obj: Any?): Boolean {
        return if (obj == null) {
            false
        } else {
            if (obj is NextApprover) {
                val nextApprover = obj as NextApprover?
                !TextUtils.isEmpty(nextApprover!!.labelValue) && nextApprover.labelValue == labelValue
            } else {
                false
            }
        }
    }
}
