/*
 * Serializable description of one form control. Its two computed properties read inputType
 * together with controlType, and inputType is parsed as a number only after StringUtils.isInteger
 * accepts it.
 */
package cn.com.talletia.approval.entity

import cn.com.talletia.approval.commonutils.StringUtils
import cn.com.talletia.approval.commonutils.enums.EnumApproveControlType

import java.io.Serializable
import java.util.ArrayList

class KeyValue : Serializable {

    var controlTitle: String? = null//标题
    var controlValue: String? = null//标题对应值
    var inputType: String? = null//控件类型 单选、多选、列表
    var controlType: String? = null//控件类型
    var requireType: String? = null//是否必选
    var controlSeq: String? = null
    var controlValueArray: ArrayList<NextApprover>? = null//选项内容 1，2，3等等

    /**
     * True only when inputType is a non-empty integer string and controlType equals
     * CHECKBOXPERSON's value. For example, inputType "2" with any other controlType gives false.
     */
    val isArbitrationType: Boolean
        get() = if (inputType == null || inputType!!.length == 0) {
            false
        } else StringUtils.isInteger(inputType!!) && EnumApproveControlType.CHECKBOXPERSON.getValue() == controlType

    //1单选 2搜索 3多选; 老OA流程获取到的inputType是空的
    val inputTypeInt: Int
        get() = if (EnumApproveControlType.DROPLIST.getValue() == controlType && inputType != null && inputType!!.length != 0 && StringUtils.isInteger(inputType!!)) {
            // Reached only for DROPLIST controls whose inputType is a non-empty integer string.
            // Every other case, including a null inputType, yields 1.
            Integer.parseInt(inputType!!)
        } else 1
}
