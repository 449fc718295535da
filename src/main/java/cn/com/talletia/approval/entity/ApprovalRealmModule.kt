/*
 * Declares a library Realm module whose schema holds only Approval and Contact.
 */
package cn.com.talletia.approval.entity

import cn.com.talletia.framework.data.extension.IRealmModule

import io.realm.annotations.RealmModule

@RealmModule(classes = [Approval::class,Contact::class]
        , library = true)
class ApprovalRealmModule : IRealmModule {


}
