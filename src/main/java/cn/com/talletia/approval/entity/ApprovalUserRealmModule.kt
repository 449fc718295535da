/*
 * Declares a separate library Realm module whose schema holds only the User class.
 */
package cn.com.talletia.approval.entity

import cn.com.talletia.framework.data.extension.IRealmModule

import io.realm.annotations.RealmModule

@RealmModule(classes = [User::class]
        , library = true)
class ApprovalUserRealmModule : IRealmModule {


}
