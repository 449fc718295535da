/*
 * Converts contact records between the Realm entity ContactRealm and the ContactInfo bean, one
 * function for each direction. contact2ContactInfo reads the entity's properties into a single
 * ContactInfo constructor call, while contactInfo2Contact creates an empty ContactRealm and
 * assigns each property in turn. Both copy the six newDept fields that the schema version 2
 * migration adds. The reverse direction also copies keywordEn, which contact2ContactInfo does not
 * pass to ContactInfo.
 */
package cn.com.talletia.app.ztesearch.db

import cn.com.talletia.app.ztesearch.bean.ContactInfo

/**
 * 转换成ContactInfo对象
 *
 */
fun contact2ContactInfo(contact:ContactRealm):ContactInfo = with(contact){
    // The first twelve arguments are positional, so they must follow the parameter order of
    // ContactInfo's constructor; if two parameters of the same type swap places, values land in
    // the wrong fields with no compile error.
    return ContactInfo(
        headIcon, employeeShortId, deptName, deptNoHr, signature, deptFullNameEn, employeeFullId, simpleNameSpell, nameEn, qrcodeImage,deptFullName,
        deptNameEn,dutyEn=dutyEn, nationality = nationality, name = name, duty = duty, id = id, nameSpell = nameSpell, deptNoOld = deptNoOld,
        email = email, status = status, phoneMatch = phoneMatch, mobilePhone = mobilePhone, telPhone = telPhone, telInner = telInner,
        telOut = telOut, fax = fax,newDeptFullName = newDeptFullName,newDeptFullNameEn = newDeptFullNameEn,
        newDeptName = newDeptName,newDeptNameEn = newDeptNameEn,newDeptNoHr = newDeptNoHr,newDeptNoOld = newDeptNoOld)
}

/**
 * 转换成ContactRealm对象
 * @return ContactRealm
 */
fun contactInfo2Contact(contactInfo:ContactInfo) = with(contactInfo){
    // Inside apply the bare names resolve to the new ContactRealm, so each right-hand side needs
    // this@with to read from contactInfo; without the label every line would assign the entity's
    // property to itself.
    ContactRealm().apply {
        headIcon = this@with.headIcon
        employeeShortId = this@with.employeeShortId
        deptName = this@with.deptName
        deptNoHr = this@with.deptNoHr
        signature = this@with.signature
        deptFullNameEn = this@with.deptFullNameEn
        employeeFullId = this@with.employeeFullId
        // The source property is spelled simplenameSpell on ContactInfo, unlike simpleNameSpell on
        // the entity.
        simpleNameSpell = this@with.simplenameSpell
        nameEn = this@with.nameEn
        qrcodeImage = this@with.qrcodeImage
        deptFullName = this@with.deptFullName
        deptNameEn = this@with.deptNameEn
        dutyEn = this@with.dutyEn
        nationality = this@with.nationality
        name = this@with.name
        duty = this@with.duty
        id = this@with.id
        nameSpell = this@with.nameSpell
        deptNoOld = this@with.deptNoOld
        email = this@with.email
        status = this@with.status
        phoneMatch = this@with.phoneMatch
        mobilePhone = this@with.mobilePhone
        telPhone = this@with.telPhone
        telInner = this@with.telInner
        telOut = this@with.telOut
        fax = this@with.fax
        keywordEn = this@with.keywordEn
        newDeptFullName = this@with.newDeptFullName
        newDeptFullNameEn = this@with.newDeptFullNameEn
        newDeptName = this@with.newDeptName
        newDeptNameEn = this@with.newDeptNameEn
        newDeptNoHr = this@with.newDeptNoHr
        newDeptNoOld = this@with.newDeptNoOld
    }

}
