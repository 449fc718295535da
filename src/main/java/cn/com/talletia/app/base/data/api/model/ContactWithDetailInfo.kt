/*
 * Holds an employee short id and that employee's contact details, and toString prints both,
 * showing null fields as null.
 */
package cn.com.talletia.app.base.data.api.model

/**
 * 查询联系人详细信息存放类
 */
class ContactWithDetailInfo {
    /**
     * 员工短号
     */
    var employeeShortId :String ?= null
    /**
     * 联系人信息 对应服务端响应参数 contactList
     */
    var contactList :List<ContactDetailInfo>? = null

    override fun toString(): String {
        return "ContactWithDetailInfo(employeeShortId=$employeeShortId, contactList=$contactList)"
    }


}
